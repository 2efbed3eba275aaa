/*
 * Frame source for one image file: every getFrame call decodes the file at the requested size
 * through a replaceable BitmapDecoder, SampledBitmapDecoder by default.
 */
package com.prirovik.videorecorder.bitmaprecorder.source;

import android.graphics.Bitmap;

import com.prirovik.videorecorder.bitmaprecorder.FrameSource;

public class FileFrameSource implements FrameSource {

    private String path;
    private BitmapDecoder decoder = SampledBitmapDecoder.INSTANCE;

    public FileFrameSource(String path) {
        this.path = path;
    }

    public void setDecoder(BitmapDecoder decoder) {
        this.decoder = decoder;
    }

    @Override
    public Bitmap getFrame(int width, int height) {
        return decode(path, width, height);

    }

    /**
     * Overridable step between getFrame and the decoder.
     */
    protected Bitmap decode(String path, int width, int height) {
        return decoder.decode(path, width, height);
    }

}
