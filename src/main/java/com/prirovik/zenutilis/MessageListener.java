/*
 * Receiver for Messages forwarded by WeakHandler.
 */
package com.prirovik.zenutilis;

import android.os.Message;

public interface MessageListener {
    void onMessage(Message msg);
}
