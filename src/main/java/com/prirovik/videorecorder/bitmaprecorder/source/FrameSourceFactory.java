/*
 * Builds frame sources for picture files that all share one BitmapLruCache of the given size. Each
 * source decodes its file through the factory's decoder when one is set, and is wrapped in a
 * CachingFrameSource keyed by the picture path. newFrameSource and wrapWithCache are protected, so
 * subclasses can replace either layer.
 */
package com.prirovik.videorecorder.bitmaprecorder.source;

import android.content.Context;

import com.prirovik.videorecorder.bitmaprecorder.FrameSource;
import com.prirovik.videorecorder.bitmaprecorder.cache.BitmapLruCache;

public class FrameSourceFactory {
    private final Context context;
    private BitmapLruCache cache;
    private BitmapDecoder decoder;


    public FrameSourceFactory(Context context, int cacheSize) {
        this.context = context;
        cache = new BitmapLruCache(cacheSize);
    }

    /**
     * Affects only sources created after the call; while null, new sources keep
     * SampledBitmapDecoder.
     */
    public void setDecoder(BitmapDecoder decoder) {
        this.decoder = decoder;
    }

    public FrameSource createFrameSource(String picture) {

        FileFrameSource source = newFrameSource(picture);
        if (decoder != null)
            source.setDecoder(decoder);

        // The picture path is the cache key prefix, so two sources for the same picture share
        // cached frames.
        return wrapWithCache(source, picture);

    }

    protected FrameSource wrapWithCache(FrameSource source, String picture) {
        return new CachingFrameSource(cache, picture, source);
    }

    protected FileFrameSource newFrameSource(String picture) {
        return new FileFrameSource(picture);
    }
}
