package com.prirovik.videorecorder.bitmaprecorder.cache;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Thread-safe bitmap cache with a budget in pixels; the least recently used bitmaps are dropped
 * over budget, without being recycled, since their users may still hold them.
 */
public class BitmapLruCache {
    private final LruCache<String, Bitmap> cache;

    /**
     * size is a budget in pixels, counted as width times height.
     */
    public BitmapLruCache(int size) {
        cache = new LruCache<String, Bitmap>(size) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                // Counted in pixels, not bytes. A 100x50 bitmap uses 5000 of the budget.
                return value.getWidth() * value.getHeight();
            }
        };
    }

    public Bitmap getBitmap(String key) {
        return cache.get(key);
    }

    /**
     * A null bitmap is not kept, so the next lookup of the key misses.
     */
    public void putBitmap(String key, Bitmap bitmap) {
        if (bitmap != null) {
            cache.put(key, bitmap);
        }
    }
}
