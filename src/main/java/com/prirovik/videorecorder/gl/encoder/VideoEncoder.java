package com.prirovik.videorecorder.gl.encoder;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.view.Surface;

import java.io.File;
import java.io.IOException;

/**
 * H.264 encoder fed through an input Surface, writing into an mp4 file. Frames drawn into
 * {@link #getInputSurface()} are pulled out and muxed by {@link #drainEncoder(boolean)}. With audio,
 * an {@link AudioEncoder} records the microphone into the same file.
 */
public class VideoEncoder {
    private static final String MIME_TYPE = "video/avc";
    private static final int IFRAME_INTERVAL = 1;
    private static final long TIMEOUT_USEC = 10000;

    private final TrackMuxer muxer;
    private final AudioEncoder audioEncoder;
    private final MediaCodec encoder;
    private final Surface inputSurface;
    private final MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
    private int trackIndex = -1;
    private boolean released;

    /**
     * A video-only file; orientationHint is the rotation in degrees the player applies.
     */
    public VideoEncoder(int width, int height, int bitRate, File outputFile, int frameRate,
                        int orientationHint) throws IOException {
        this(width, height, bitRate, outputFile, frameRate, orientationHint, false);
    }

    public VideoEncoder(int width, int height, int bitRate, File outputFile, int frameRate,
                        int orientationHint, boolean withAudio) throws IOException {
        // With audio there are two tracks, so the muxer starts only after both encoders report
        // their formats.
        muxer = new TrackMuxer(outputFile, withAudio ? 2 : 1, orientationHint);
        MediaFormat format = MediaFormat.createVideoFormat(MIME_TYPE, width, height);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT,
                MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        format.setInteger(MediaFormat.KEY_BIT_RATE, bitRate);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, frameRate);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, IFRAME_INTERVAL);
        encoder = MediaCodec.createEncoderByType(MIME_TYPE);
        encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        // The input surface must be created between configure and start.
        inputSurface = encoder.createInputSurface();
        encoder.start();
        if (withAudio) {
            // Audio starts recording at once. Its samples wait up to TrackMuxer's START_WAIT_MS
            // for the video track, then are dropped.
            audioEncoder = new AudioEncoder(muxer);
            audioEncoder.start();
        } else {
            audioEncoder = null;
        }
    }

    /**
     * Holds the microphone track during a pause; pausedNs is the total paused time so far, on the
     * System.nanoTime clock, which the audio timestamps leave out.
     */
    public void setPaused(boolean paused, long pausedNs) {
        if (audioEncoder != null) {
            audioEncoder.setPaused(paused, pausedNs);
        }
    }

    public Surface getInputSurface() {
        return inputSurface;
    }

    /**
     * Moves all pending output into the file. With endOfStream the input is closed first and
     * this waits for the last frame.
     */
    public void drainEncoder(boolean endOfStream) {
        if (endOfStream) {
            // Only valid for Surface input. After it the codec emits its remaining frames and then
            // an end-of-stream buffer.
            encoder.signalEndOfInputStream();
        }
        trackIndex = muxer.drain(encoder, bufferInfo, trackIndex, endOfStream, TIMEOUT_USEC);
    }

    public void release() {
        // Repeat calls do nothing, so this file's release count at the muxer is not raised twice.
        if (released) return;
        released = true;
        if (audioEncoder != null) {
            // Joins the audio thread, which ends its track and gives up its share of the muxer
            // first.
            audioEncoder.stop();
        }
        try {
            encoder.stop();
        } finally {
            try {
                encoder.release();
                inputSurface.release();
            } finally {
                // Runs even if stopping the codec throws, so the file can still be closed.
                muxer.release();
            }
        }
    }
}
