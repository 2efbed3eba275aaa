package com.prirovik.videomaker.record;

import com.prirovik.videomaker.api.beans.Audio;

/**
 * Result of an AudioTask, delivered on the main thread; path is where the audio was written.
 */
public interface AudioResultListener {
    /**
     * path is given on failure as well as on success.
     */
    void onResult(boolean success, Audio audio, String path);
}
