/*
 * One decoded frame, tagged with its path and its position in CachedDecodeDelegate's path list.
 */
package com.prirovik.videorecorder.bitmaprecorder.source;

import android.graphics.Bitmap;

class CacheEntry {
    String path;
    int index;
    Bitmap bitmap;

    public CacheEntry(String path, int index, Bitmap bitmap) {
        this.path = path;
        this.index = index;
        this.bitmap = bitmap;
    }
}
