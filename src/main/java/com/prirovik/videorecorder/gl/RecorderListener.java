package com.prirovik.videorecorder.gl;

/**
 * Receives the start, the progress and the end of a recording.
 */
public interface RecorderListener {
    void onStarted();

    /**
     * @param progress recorded time in ms
     * @param length   total time in ms
     */
    void onProgress(int progress, int length);

    void onFinished(boolean success);
}
