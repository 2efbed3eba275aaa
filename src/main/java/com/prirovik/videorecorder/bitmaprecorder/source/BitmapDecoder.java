/*
 * Decodes an image file into a bitmap bounded by a maximum width and height.
 */
package com.prirovik.videorecorder.bitmaprecorder.source;

import android.graphics.Bitmap;

public interface BitmapDecoder {
    Bitmap decode(String path, int maxWidth, int maxHeight);
}
