package com.prirovik.videorecorder.gl;

/**
 * Told on the main thread when {@link VideoRecorder} starts or stops taking frames, and once its
 * file is complete.
 */
public interface RecorderCallback {
    /**
     * true when frames go into the file (start or resume), false on pause or stop.
     */
    void onRecordingStateChanged(boolean recording);

    /**
     * The output file is closed.
     */
    void onRecordingFinished();
}
