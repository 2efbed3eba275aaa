/*
 * Callback that receives each frame bitmap a recorder produces.
 */
package com.prirovik.videorecorder.bitmaprecorder.mock;

import android.graphics.Bitmap;

public interface FrameListener {
    void onFrame(Bitmap bitmap);
}
