/*
 * Background job for CachedDecodeDelegate. It returns early if its index is already cached;
 * otherwise it decodes at the delegate's width and height and hands the result to store.
 */
package com.prirovik.videorecorder.bitmaprecorder.source;

import android.graphics.Bitmap;

class DecodeTask implements Runnable {
    final CachedDecodeDelegate owner;
    String path;
    int index;

    public DecodeTask(CachedDecodeDelegate delegate, String path, int index) {
        this.owner = delegate;
        this.path = path;
        this.index = index;
    }

    @Override
    public void run() {
        // The lock is released before decoding, so another thread may store the same index
        // meanwhile; store then discards this result.
        synchronized (owner.frames) {
            for (CacheEntry entry : owner.frames) {
                if (entry.index == index) return;
            }
        }

        Bitmap bitmap = owner.decodeFrame(path, owner.width, owner.height);

        owner.store(bitmap, index, path);
    }
}
