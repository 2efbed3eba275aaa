package com.prirovik.videomaker.photo.video.source;

import com.prirovik.videomaker.VideoMakerApplication;
import com.prirovik.videorecorder.bitmaprecorder.FrameSource;
import com.prirovik.videorecorder.bitmaprecorder.source.BitmapRecorderFactory;

/**
 * Thin wrapper that binds the recorder factory to the application context, so callers only supply
 * the cache size.
 */
public class ImageSource extends BitmapRecorderFactory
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
