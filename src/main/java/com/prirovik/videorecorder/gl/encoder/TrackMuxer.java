package com.prirovik.videorecorder.gl.encoder;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * A MediaMuxer shared by the encoders of one file. It starts once every expected track is added,
 * and stops when every encoder has let go of it.
 */
class TrackMuxer {
    // How long a sample waits for the other tracks before it is dropped.
    private static final long START_WAIT_MS = 1000;

    private final MediaMuxer muxer;
    private final int trackCount;
    private int addedTracks;
    private int releasedTracks;
    private boolean started;

    TrackMuxer(File output, int trackCount, int orientationHint) throws IOException {
        this.trackCount = trackCount;
        muxer = new MediaMuxer(output.getAbsolutePath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        muxer.setOrientationHint(orientationHint);
    }

    synchronized int addTrack(MediaFormat format) {
        if (started) {
            throw new IllegalStateException("TrackMuxer: already started.");
        }
        int index = muxer.addTrack(format);
        if (++addedTracks == trackCount) {
            muxer.start();
            started = true;
            notifyAll();
        }
        return index;
    }

    synchronized void writeSampleData(int track, ByteBuffer data, MediaCodec.BufferInfo info) {
        long deadline = System.currentTimeMillis() + START_WAIT_MS;
        while (!started && releasedTracks == 0) {
            long left = deadline - System.currentTimeMillis();
            if (left <= 0) break;
            try {
                wait(left);
            } catch (InterruptedException e) {
                break;
            }
        }
        if (started) {
            muxer.writeSampleData(track, data, info);
        }
    }

    /**
     * Each encoder calls this once; the last call closes the file.
     */
    synchronized void release() {
        releasedTracks++;
        notifyAll();
        if (releasedTracks == trackCount) {
            try {
                if (started) {
                    muxer.stop();
                }
            } finally {
                started = false;
                muxer.release();
            }
        }
    }
}
