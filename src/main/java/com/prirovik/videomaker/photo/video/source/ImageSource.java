package com.prirovik.videomaker.photo.video.source;

import com.prirovik.videomaker.VideoMakerApplication;
import com.prirovik.videorecorder.bitmaprecorder.FrameSource;
import com.prirovik.videorecorder.bitmaprecorder.source.FrameSourceFactory;

/**
 * Thin wrapper that binds the FrameSourceFactory to the application context, so callers only supply
 * the cache size.
 */
public class ImageSource extends FrameSourceFactory
{
    public ImageSource(int cacheSize)
    {
        super(VideoMakerApplication.getAppContext(), cacheSize);
    }

    public FrameSource loadBitmap(String filePath)
    {
        return createFrameSource(filePath);
    }
}
