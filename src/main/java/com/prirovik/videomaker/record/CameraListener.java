package com.prirovik.videomaker.record;

/**
 * Hears from a {@link CameraView} on the main thread.
 */
public interface CameraListener {
    /**
     * Both flags come with every call, so a listener can update from them alone.
     */
    void onStateChanged(boolean previewing, boolean recording);

    /**
     * The camera could not be opened.
     */
    void onError(Exception e);
}
