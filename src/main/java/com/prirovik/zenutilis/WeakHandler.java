/*
 * Handler on the constructing thread's Looper that forwards each message to a weakly held
 * MessageListener, dropping messages once the listener is collected.
 */
package com.prirovik.zenutilis;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class WeakHandler<T extends MessageListener> extends Handler {
    private WeakReference<T> targetRef;

    public WeakHandler(T target) {
        targetRef = new WeakReference<T>(target);
    }

    @Override
    public void handleMessage(Message msg) {
        T target = targetRef.get();
        if (target != null) {
            target.onMessage(msg);
        }
    }
}
