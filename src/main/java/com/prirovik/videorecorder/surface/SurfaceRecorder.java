/*
 * Records frames drawn by a CanvasDrawer onto an encoder's input surface and saves the result as a
 * video, sped up when speed is above 1.0. Two WeakHandlers feed dispatchMessage. One runs on a
 * dedicated encoder thread for START, DRAIN and STOP; the other runs on the constructing thread's
 * Looper for CAPTURE_REQUEST, DRAW and FINISHED. start creates the encoder on the encoder thread
 * and schedules capture. Each DRAW reschedules itself, draws, then queues a drain. stop cancels
 * drawing, finalizes and renames the file on the encoder thread, and reports back through the UI
 * handler.
 */
package com.prirovik.videorecorder.surface;

import android.graphics.Canvas;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.Surface;

import com.prirovik.videorecorder.gl.encoder.VideoEncoder;
import com.prirovik.videorecorder.gl.RecorderListener;
import com.prirovik.zenutilis.error.ErrorReporter;
import com.brilano.video.medialib.MediaApi;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;

public class SurfaceRecorder {
    private final int width;
    private final int height;
    private final String outputPath;
    private final String tempPath;
    private final int bitRate;
    private final float speed;
    private int frameIntervalMs;
    private HandlerThread encoderThread;
    private Handler encoderHandler;
    private Handler uiHandler;
    private boolean recording;
    private boolean flushOnStop;

    VideoEncoder encoder;
    private Surface surface;
    private CanvasDrawer canvasDrawer;

    private RecorderListener frameListener;

    public SurfaceRecorder(int width, int height, int bitRate, String outputPath, float speed) {
        this.width = width;
        this.height = height;
        this.bitRate = bitRate;
        this.outputPath = outputPath;
        this.speed = speed;
        // The encoder writes here first; outputPath only appears after a rename.
        tempPath = outputPath + ".tmp.mp4";
        if (speed < 1.0f || speed > 2.0f) {
            throw new RuntimeException("SurfaceRecorder speed should be between 1.0 to 2.0, but is " + speed);
        }

        // Speed 1.0 gives 16 ms between draws and 2.0 gives 8; 1.5 gives (int) 10.67 = 10.
        frameIntervalMs = (int) (16.0f / speed);

        // Handler() binds to the calling thread's Looper, so the constructor must run on a thread
        // that has one.
        uiHandler = new WeakHandler(this);
        encoderThread = new HandlerThread("encoder");
        encoderThread.start();
        encoderHandler = new WeakHandler(this, encoderThread.getLooper());
    }

    public void setFrameListener(RecorderListener frameListener) {
        this.frameListener = frameListener;
    }

    public void setCanvasDrawer(CanvasDrawer canvasDrawer) {
        this.canvasDrawer = canvasDrawer;
    }

    public void start() {
        recording = true;
        encoderHandler.sendEmptyMessage(MESSAGE_START);
    }

    public void stop(boolean flush) {
        recording = false;
        flushOnStop = flush;
        // Pending capture and draw messages are removed so no more frames are drawn; recording =
        // false also turns a later CAPTURE_REQUEST into a no-op.
        uiHandler.removeMessages(MESSAGE_CAPTURE_REQUEST);
        uiHandler.removeMessages(MESSAGE_DRAW);
        encoderHandler.sendEmptyMessage(MESSAGE_STOP);
    }

    private void drawFrame() {
        // lockCanvas may return null; then nothing is drawn, but a drain is still queued.
        Canvas canvas = surface.lockCanvas(null);
        if (canvas != null) {
            try {
                canvasDrawer.draw(canvas);
            } catch (Throwable t) {
                // If drawing throws, the canvas is still posted so the surface is not left locked,
                // and then the original error is rethrown.
                try {
                    if (canvas != null) {
                        surface.unlockCanvasAndPost(canvas);
                    }
                } catch (Exception e) {
                    ErrorReporter.report(e);
                }
                throw t;
            }
        }
        try {
            if (canvas != null) {
                surface.unlockCanvasAndPost(canvas);
            }
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
        encoderHandler.sendEmptyMessage(MESSAGE_DRAIN);
    }

    private void scheduleCapture() {
        uiHandler.sendEmptyMessage(MESSAGE_CAPTURE_REQUEST);
    }

    private void notifyFinished(boolean saved) {
        uiHandler.obtainMessage(MESSAGE_FINISHED, saved ? 1 : 0, 0).sendToTarget();
    }

    private boolean applySpeedAndSave() {
        // Speed up
        String targetPath = tempPath + ".speedy.mp4";
        MediaApi ma = new MediaApi();
        int ret = ma.videoSpeedy(tempPath, targetPath, speed);
        // outputPath is written only when videoSpeedy returns 0. On any other result, the un-sped
        // file stays at tempPath and false is returned.
        if (ret == 0) {
            File temp = new File(targetPath);
            return temp.renameTo(new File(outputPath));
        }
        return false;
    }

    private static final int MESSAGE_START = 0;
    private static final int MESSAGE_DRAIN = 1;
    private static final int MESSAGE_STOP = 2;

    private static final int MESSAGE_DRAW = 3;
    private static final int MESSAGE_CAPTURE_REQUEST = 4;
    private static final int MESSAGE_FINISHED = 5;

    private void dispatchMessage(Message msg) {

        switch (msg.what) {
            case MESSAGE_START: {
                try {
                    // The frame rate handed to the encoder is 30 scaled by speed, for example
                    // (int) 45.0 = 45 at speed 1.5.
                    int frameRate = (int)(30f * speed);
                    encoder = new VideoEncoder(width, height, bitRate, new File(tempPath),
                            frameRate, 0);

                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
                surface = encoder.getInputSurface();

                scheduleCapture();
                break;
            }
            case MESSAGE_DRAIN: {
                encoder.drainEncoder(false);
                break;
            }
            case MESSAGE_STOP: {
                // The final drain with true runs before release, which frees the encoder.
                encoder.drainEncoder(true);
                encoder.release();

                boolean saved;
                // Only speeds above 1.0 go through videoSpeedy; at exactly 1.0 the temp file is
                // renamed as is.
                if (speed > 1.0f) {
                    saved = applySpeedAndSave();
                } else {
                    File temp = new File(tempPath);
                    saved = temp.renameTo(new File(outputPath));
                }
                notifyFinished(saved);
                // The encoder looper quits here, so messages sent to encoderHandler afterwards are
                // never handled.
                encoderThread.quit();
                break;
            }
            case MESSAGE_DRAW: {
                // The next DRAW is queued before drawing, which keeps the interval steady; stop
                // removes it.
                uiHandler.sendEmptyMessageDelayed(MESSAGE_DRAW, frameIntervalMs);
                drawFrame();
                break;
            }
            case MESSAGE_CAPTURE_REQUEST: {
                if (recording) {
                    // onStarted runs on the UI handler's thread just before the first DRAW is
                    // queued.
                    frameListener.onStarted();
                    uiHandler.sendEmptyMessageDelayed(MESSAGE_DRAW, frameIntervalMs);
                }
                break;
            }
            case MESSAGE_FINISHED: {
                // onFinished is called only when stop was asked to flush; it tells whether
                // outputPath was written.
                if (flushOnStop) {
                    frameListener.onFinished(msg.arg1 == 1);
                }
                break;
            }
        }
    }

    /**
     * Holds the recorder weakly, so queued messages do not keep it alive; messages that arrive
     * after it is collected are dropped.
     */
    public static class WeakHandler extends Handler {
        private WeakReference<SurfaceRecorder> recorderRef;

        public WeakHandler(SurfaceRecorder recorder, Looper looper) {
            super(looper);
            recorderRef = new WeakReference<SurfaceRecorder>(recorder);
        }

        public WeakHandler(SurfaceRecorder recorder) {
            recorderRef = new WeakReference<SurfaceRecorder>(recorder);
        }

        @Override
        public void handleMessage(Message msg) {
            SurfaceRecorder recorder = recorderRef.get();
            if (recorder != null) {
                recorder.dispatchMessage(msg);
            }
        }
    }
}
