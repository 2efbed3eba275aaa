package com.prirovik.videorecorder.bitmaprecorder;

import android.graphics.Bitmap;

/**
 * Supplies the picture of one frame at the size it is drawn at.
 */
public interface FrameSource {
    /**
     * Called on every draw of a bitmap element, with the size of the current target.
     */
    Bitmap getFrame(int width, int height);
}
