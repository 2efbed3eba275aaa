/*
 * Runs one loop on its own thread that reads mono 16-bit microphone samples, queues them into an
 * AAC MediaCodec and drains the output into the shared TrackMuxer. The constructor configures and
 * starts the codec, start launches the loop, setPaused is read by the loop at each read, and stop
 * ends it. On leaving the loop it sends end of stream, drains it, and releases the microphone, the
 * codec and its share of the muxer.
 */
package com.prirovik.videorecorder.gl.encoder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaRecorder;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Records the microphone into an AAC track of a shared muxer, on its own thread. While paused the
 * microphone is read and dropped; timestamps leave out the paused time.
 */
class AudioEncoder implements Runnable {
    private static final String MIME_TYPE = "audio/mp4a-latm";
    private static final int SAMPLE_RATE = 44100;
    private static final int BIT_RATE = 64000;
    /**
     * One read is 1024 samples of two bytes, 2048 bytes, which is also the codec's largest input.
     */
    private static final int SAMPLES_PER_READ = 1024;
    /**
     * Waits of 10 ms for a codec buffer.
     */
    private static final long TIMEOUT_USEC = 10000;

    private final TrackMuxer muxer;
    private final MediaCodec encoder;
    private final AudioRecord audioRecord;
    private final MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
    private Thread thread;
    private volatile boolean running;
    private volatile boolean paused;
    private volatile long pausedNs;
    /**
     * Set by the muxer when the codec reports its format; while it is -1, output is not written.
     */
    private int trackIndex = -1;
    /**
     * Last queued time in µs, used to keep timestamps strictly rising.
     */
    private long lastPtsUs = -1;

    AudioEncoder(TrackMuxer muxer) throws IOException {
        this.muxer = muxer;
        MediaFormat format = MediaFormat.createAudioFormat(MIME_TYPE, SAMPLE_RATE, 1);
        format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        format.setInteger(MediaFormat.KEY_BIT_RATE, BIT_RATE);
        format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, SAMPLES_PER_READ * 2);
        encoder = MediaCodec.createEncoderByType(MIME_TYPE);
        encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        encoder.start();
        // The record buffer holds at least four reads, 8192 bytes, or the platform minimum if that
        // is larger.
        int minBuffer = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT,
                Math.max(minBuffer, SAMPLES_PER_READ * 2 * 4));
    }

    void start() {
        running = true;
        thread = new Thread(this, "AudioEncoder");
        thread.start();
    }

    /**
     * pausedNs is the total paused time so far, on the System.nanoTime clock.
     */
    void setPaused(boolean paused, long pausedNs) {
        // pausedNs is written before paused, so a loop that sees paused turn false also sees the
        // new total.
        this.pausedNs = pausedNs;
        this.paused = paused;
    }

    /**
     * Ends the track and waits for the thread to finish.
     */
    void stop() {
        // The loop ends after its current read; the join waits until the thread has released
        // everything.
        running = false;
        if (thread != null) {
            try {
                thread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void run() {
        try {
            audioRecord.startRecording();
            byte[] pcm = new byte[SAMPLES_PER_READ * 2];
            while (running) {
                int read = audioRecord.read(pcm, 0, pcm.length);
                // Reads go on while paused, so nothing recorded during the pause is queued later.
                if (read > 0 && !paused) {
                    // nanoTime less the pauses, divided down to µs.
                    queue(pcm, read, (System.nanoTime() - pausedNs) / 1000, 0);
                }
                drain(false);
            }
            // An empty buffer flagged end of stream; drain(true) then waits for the codec's last
            // output.
            queue(pcm, 0, (System.nanoTime() - pausedNs) / 1000, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
            drain(true);
        } finally {
            try {
                audioRecord.stop();
            } catch (IllegalStateException ignored) {
            }
            audioRecord.release();
            try {
                // The muxer share is released in finally, so the file can still close if the codec
                // stop throws.
                encoder.stop();
            } finally {
                encoder.release();
                muxer.release();
            }
        }
    }

    /**
     * Hands the samples to the encoder, over as many input buffers as they need.
     */
    @SuppressWarnings("deprecation")
    private void queue(byte[] pcm, int length, long ptsUs, int flags) {
        int offset = 0;
        do {
            int index = encoder.dequeueInputBuffer(TIMEOUT_USEC);
            // With no free input buffer within the timeout, the rest of these samples is dropped.
            if (index < 0) return;
            ByteBuffer input = encoder.getInputBuffers()[index];
            input.clear();
            int size = Math.min(length - offset, input.remaining());
            input.put(pcm, offset, size);
            // Two bytes per sample; timestamps must grow within a track.
            long chunkPtsUs = ptsUs + (offset / 2) * 1000000L / SAMPLE_RATE;
            if (chunkPtsUs <= lastPtsUs) {
                chunkPtsUs = lastPtsUs + 1;
            }
            lastPtsUs = chunkPtsUs;
            offset += size;
            // Flags go on the last piece only; an end-of-stream call with length 0 fills one empty
            // buffer and flags it at once.
            encoder.queueInputBuffer(index, 0, size, chunkPtsUs, offset == length ? flags : 0);
        } while (offset < length);
    }

    private void drain(boolean endOfStream) {
        // During recording the polls do not wait, so the read loop is not held up; at end of
        // stream each poll waits up to 10 ms.
        trackIndex = muxer.drain(encoder, bufferInfo, trackIndex, endOfStream, endOfStream ? TIMEOUT_USEC : 0);
    }
}
