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
    // How many empty polls an encoder waits for its end of stream.
    private static final int MAX_EOS_POLLS = 100;

    private final MediaMuxer muxer;
    private final int trackCount;
    private int addedTracks;
    private int releasedTracks;
    private boolean started;

    /**
     * trackCount is how many addTrack calls start the file and how many release calls close it.
     */
    TrackMuxer(File output, int trackCount, int orientationHint) throws IOException {
        this.trackCount = trackCount;
        muxer = new MediaMuxer(output.getAbsolutePath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        muxer.setOrientationHint(orientationHint);
    }

    synchronized int addTrack(MediaFormat format) {
        // MediaMuxer takes no tracks after it has started.
        if (started) {
            throw new IllegalStateException("TrackMuxer: already started.");
        }
        int index = muxer.addTrack(format);
        // The last expected track starts the muxer and wakes the writers waiting for it.
        if (++addedTracks == trackCount) {
            muxer.start();
            started = true;
            notifyAll();
        }
        return index;
    }

    synchronized void writeSampleData(int track, ByteBuffer data, MediaCodec.BufferInfo info) {
        long deadline = System.currentTimeMillis() + START_WAIT_MS;
        // Waits up to START_WAIT_MS for the other tracks. A release before start ends the wait
        // early. Without a start the sample is dropped.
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
        // Wakes writers still blocked before start, so they stop waiting.
        notifyAll();
        if (releasedTracks == trackCount) {
            try {
                // stop is only valid on a started muxer.
                if (started) {
                    muxer.stop();
                }
            } finally {
                // Cleared even if stop throws, so later writes are dropped instead of reaching the
                // released muxer.
                started = false;
                muxer.release();
            }
        }
    }

    /**
     * Moves an encoder's pending output into this file and returns its track index, which is
     * added here when the encoder reports its format. With endOfStream this waits for the last
     * buffer.
     */
    @SuppressWarnings("deprecation")
    int drain(MediaCodec encoder, MediaCodec.BufferInfo bufferInfo, int trackIndex, boolean endOfStream,
              long timeoutUs) {
        ByteBuffer[] outputs = encoder.getOutputBuffers();
        int emptyPolls = 0;
        while (true) {
            int index = encoder.dequeueOutputBuffer(bufferInfo, timeoutUs);
            if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                // Without endOfStream the first empty poll ends the call. With it, up to
                // MAX_EOS_POLLS empty polls are allowed, e.g. 100 × 10 ms = 1 s at a 10000 µs
                // timeout.
                if (!endOfStream || ++emptyPolls > MAX_EOS_POLLS) {
                    break;
                }
            } else if (index == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                // The codec may replace its buffer array; the old one must not be indexed.
                outputs = encoder.getOutputBuffers();
            } else if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                trackIndex = addTrack(encoder.getOutputFormat());
            } else if (index >= 0) {
                ByteBuffer data = outputs[index];
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                    // The codec config went to the muxer with the output format.
                    bufferInfo.size = 0;
                }
                // Before the format arrives there is no track, and the sample is dropped.
                if (bufferInfo.size != 0 && trackIndex >= 0) {
                    // Exposes only this sample's bytes to the muxer.
                    data.position(bufferInfo.offset);
                    data.limit(bufferInfo.offset + bufferInfo.size);
                    writeSampleData(trackIndex, data, bufferInfo);
                }
                // Every dequeued buffer goes back to the codec, whether it was written or not.
                encoder.releaseOutputBuffer(index, false);
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    break;
                }
            }
        }
        return trackIndex;
    }
}
