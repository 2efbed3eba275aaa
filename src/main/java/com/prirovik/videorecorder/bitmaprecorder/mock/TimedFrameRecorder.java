/*
 * Advances a FrameRecorder by wall-clock time. onStart resets the flags, reports the start, and
 * renders and dispatches a first frame. It then posts a handler message that reposts itself about
 * every 16 ms. Each tick sets the inherited elapsedTime from the clock minus time spent paused,
 * calls updateFrame and passes the frame bitmap to the FrameListener. pause and resume cancel and
 * restart that tick chain while adding up paused time, and stop ends the chain and reports success
 * once.
 */
package com.prirovik.videorecorder.bitmaprecorder.mock;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import com.prirovik.videorecorder.bitmaprecorder.FrameRecorder;
import com.prirovik.zenutilis.MessageListener;
import com.prirovik.zenutilis.WeakHandler;

public class TimedFrameRecorder extends FrameRecorder implements MessageListener {

    /**
     * Messages with what 0 form the tick chain that onMessage handles.
     */
    private Handler handler = new WeakHandler<>(this);
    private FrameListener listener;
    private long startTime;

    private boolean paused;
    private boolean stopped;
    /**
     * Sum of paused milliseconds since onStart, subtracted from every tick's elapsed time.
     */
    private int pausedTotal;
    private long pauseStart;

    public TimedFrameRecorder(Bitmap bitmap, int frameRate, int bitrate) {
        super(bitmap, frameRate, bitrate);
    }

    public void setListener(FrameListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onStart() {

        stopped = false;
        paused = false;
        pausedTotal = 0;

        if (recordListener != null) recordListener.onStarted();
        startTime = SystemClock.elapsedRealtime();
        updateFrame();
        dispatchFrame();
        handler.sendEmptyMessageDelayed(0, 16);
    }

    public void pause() {
        if (!paused) {
            paused = true;
            pauseStart = SystemClock.elapsedRealtime();
            // Removing the pending tick halts the chain; resume later uses pauseStart to add this
            // pause to pausedTotal.
            handler.removeMessages(0);
        }
    }

    public void resume() {
        // A stopped recording stays stopped; only start begins the ticks again.
        if (paused && !stopped) {
            paused = false;
            // Example: a pause from 5000 ms to 7000 ms adds 2000, so a tick at 8000 ms with
            // startTime 1000 gives elapsedTime 8000 - 2000 - 1000 = 5000.
            pausedTotal = (int) (pausedTotal + (SystemClock.elapsedRealtime() - pauseStart));
            handler.sendEmptyMessageDelayed(0, 16);
        }
    }


    @Override
    public void stop(boolean success) {
        // super.stop runs on every call, but the flag limits cancelling ticks and reporting
        // onFinished to the first call; a stop with success false reports nothing here.
        super.stop(success);

        if (!stopped) {
            stopped = true;
            handler.removeMessages(0);

            if (success && recordListener != null) recordListener.onFinished(true);
        }
    }

    @Override
    protected void onProgress(int progress, int max) {

        if (recordListener !=null) recordListener.onProgress(progress, max);
    }

    private void dispatchFrame() {
        if (listener != null)
            listener.onFrame(getFrameBitmap());
    }

    @Override
    public void onMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // Tick roughly every 16 ms; elapsed time excludes paused periods
                handler.sendEmptyMessageDelayed(0, 16);
                elapsedTime = (int) (SystemClock.elapsedRealtime() - pausedTotal - startTime);
                updateFrame();
                // stopped is checked after updateFrame, so a stop that happens during updateFrame
                // suppresses this frame's dispatch.
                if (!stopped)
                    dispatchFrame();
                break;
        }
    }
}
