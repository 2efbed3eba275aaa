package com.prirovik.videomaker.photo.video.presenter;

import android.content.Intent;

import com.prirovik.videomaker.api.beans.Audio;

/**
 * Music controlling related logic, including playing, pausing, picking and getting selection.
 */
public interface MusicController {

    /**
     * Handling picking result
     * @param requestCode request code
     * @param resultCode resultCode
     * @param data intent
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * Plays music
     */
    void play();

    /**
     * Pauses music
     */
    void pause();

    /**
     * Stops music
     */
    void stop();

    /**
     * Release resources of the music player
     */
    void release();

    /**
     * Gets selected music
     * @return selected music
     */
    Audio getSelectedMusic();
}
