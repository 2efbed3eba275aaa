/*
 * Holds one recording's output file, frame width and height, and video bit rate; VideoRecorder
 * reads it when building the encoder and setting the viewport.
 */
package com.prirovik.videorecorder.gl.encoder;

import java.io.File;

/**
 * Output file, frame size and bit rate of one recording.
 */
public class EncoderConfig {
    private final File output;
    private final int width;
    private final int height;
    private final int bitRate;

    public EncoderConfig(File output, int width, int height, int bitRate) {
        this.output = output;
        this.width = width;
        this.height = height;
        this.bitRate = bitRate;
    }

    public File getOutput() {
        return output;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getBitRate() {
        return bitRate;
    }
}
