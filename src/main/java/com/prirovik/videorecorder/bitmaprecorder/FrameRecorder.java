package com.prirovik.videorecorder.bitmaprecorder;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.prirovik.videorecorder.gl.RecorderListener;

/**
 * Renders a timeline into one frame bitmap as time goes on; subclasses decide how time advances
 * and where the frames go.
 */
public abstract class FrameRecorder {
    private final Bitmap frameBitmap;
    protected final int frameRate;
    protected final int bitrate;
    protected RecorderListener recordListener;
    /**
     * Written by the recording thread and read from other threads through getElapsedTime.
     */
    protected volatile int elapsedTime;
    private RecordingTimeline timeline;
    /**
     * Cleared by stop from any thread. The recording loop polls it through isRecording.
     */
    private volatile boolean recording;

    public FrameRecorder(Bitmap frame, int frameRate, int bitrate) {
        this.frameBitmap = frame;
        this.frameRate = frameRate;
        this.bitrate = bitrate;
    }

    public void setListener(RecorderListener listener) {
        this.recordListener = listener;
    }

    public int getElapsedTime() {
        return elapsedTime;
    }

    public Bitmap getFrameBitmap() {
        return frameBitmap;
    }

    public void setTimeline(RecordingTimeline timeline) {
        this.timeline = timeline;
    }

    public RecordingTimeline getTimeline() {
        return timeline;
    }

    public boolean isRecording() {
        return recording;
    }

    /**
     * Starts over from time 0.
     */
    public void start() {
        // Set before onStart, so a loop started there sees the recording as running.
        recording = true;
        elapsedTime = 0;
        onStart();
    }

    protected abstract void onStart();

    /**
     * Ends the recording; listeners are told by the subclasses.
     */
    public void stop(boolean success) {
        recording = false;
    }

    /**
     * Stopping a running recording this way counts as unfinished.
     */
    public void setStopped(boolean stopped) {
        // Does nothing when already stopped, so no second stop or outcome follows.
        if (stopped && recording) {
            stop(false);
        }
    }

    protected void onProgress(int progress, int max) {
    }

    /**
     * Draws the timeline at the elapsed time on a black frame and stops once the end is reached.
     */
    protected void updateFrame() {
        // Read once, so the drawing, the progress and the end check all use the same time.
        int time = elapsedTime;
        // The timeline draws over whatever is already in the bitmap, so the bitmap is cleared for
        // each frame.
        frameBitmap.eraseColor(Color.BLACK);
        timeline.update(time);
        int duration = timeline.getDuration();
        onProgress(time, duration);
        // Uses >= so the frame at exactly the duration is still drawn before the recording stops.
        if (time >= duration) {
            stop(true);
        }
    }
}
