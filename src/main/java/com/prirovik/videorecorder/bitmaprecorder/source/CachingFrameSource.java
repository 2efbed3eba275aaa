/*
 * Wraps a FrameSource with a BitmapLruCache keyed by a prefix and the requested size. The wrapped
 * source is asked for a frame only when the cache holds nothing under that key, and its result is
 * then stored.
 */
package com.prirovik.videorecorder.bitmaprecorder.source;

import android.graphics.Bitmap;

import com.prirovik.videorecorder.bitmaprecorder.FrameSource;
import com.prirovik.videorecorder.bitmaprecorder.cache.BitmapLruCache;

public class CachingFrameSource implements FrameSource {
    BitmapLruCache cache;
    FrameSource source;
    private String keyPrefix;

    public CachingFrameSource(BitmapLruCache cache, String keyPrefix, FrameSource source) {
        this.cache = cache;
        this.keyPrefix = keyPrefix;
        this.source = source;
    }

    @Override
    public Bitmap getFrame(int width, int height) {
        String key = cacheKey(width, height);

        Bitmap res = cache.getBitmap(key);
        if (res == null) {
            res = source.getFrame(width, height);
            cache.putBitmap(key, res);
        }

        return res;
    }

    private String cacheKey(int width, int height) {
        // Example: prefix a.jpg with 640 by 480 gives the key a.jpg_640_480.
        return keyPrefix + "_" + width + "_" + height;
    }
}
