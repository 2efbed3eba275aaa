/*
 * Feeds a FrameRecorder's frames into an mp4 encoder on its own thread. start runs onStart, which
 * clears the result flag and launches record. record advances the elapsed time, lets updateFrame
 * draw and possibly stop, and encodes each frame until recording ends. The outcome is whatever
 * stop last received, and each listener call is posted to the main thread.
 */
package com.prirovik.videorecorder.bitmaprecorder;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.brilano.video.medialib.FrameToMp4;

/**
 * Records the timeline into an mp4 file as fast as it renders: each frame is drawn at steps of
 * 1000 / frameRate ms on a worker thread and encoded. Listeners are called on the main thread.
 */
public class BitmapFileRecorder extends FrameRecorder {
    private final String outputPath;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Volatile because stop may run on any thread while the worker reads it after the loop.
     */
    private volatile boolean success;

    public BitmapFileRecorder(String outputPath, Bitmap frame, int frameRate, int bitrate) {
        super(frame, frameRate, bitrate);
        this.outputPath = outputPath;
    }

    @Override
    protected void onStart() {
        success = false;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (recordListener != null) recordListener.onStarted();
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                record();
            }
        }, "BitmapFileRecorder").start();
    }

    private void record() {
        boolean result;
        try {
            FrameToMp4 encoder = new FrameToMp4(outputPath, frameRate, bitrate);
            // Integer division: at 30 frames per second, frames are 33 ms apart.
            int step = 1000 / frameRate;
            for (int time = 0; isRecording(); time += step) {
                elapsedTime = time;
                updateFrame();
                // The frame drawn when updateFrame reaches the end and stops is still encoded, so
                // the last frame shows the timeline's end.
                encoder.writeFrame(getFrameBitmap());
            }
            encoder.release();
            result = success;
        } catch (Throwable e) {
            stop(false);
            result = false;
        }
        final boolean finished = result;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (recordListener != null) recordListener.onFinished(finished);
            }
        });
    }

    @Override
    public void stop(boolean success) {
        super.stop(success);
        this.success = success;
    }

    @Override
    protected void onProgress(final int progress, final int max) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (recordListener != null) recordListener.onProgress(progress, max);
            }
        });
    }
}
