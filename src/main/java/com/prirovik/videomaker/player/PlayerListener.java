package com.prirovik.videomaker.player;

/**
 * Called by AudioPlayer when the audio has played to its end.
 */
public interface PlayerListener {
    /**
     * Fires only at the natural end, never on pause or stop.
     */
    void onCompletion();
}
