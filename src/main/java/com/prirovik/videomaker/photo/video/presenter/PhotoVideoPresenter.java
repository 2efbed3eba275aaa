package com.prirovik.videomaker.photo.video.presenter;

import android.content.Intent;

/**
 * Photo video presenter turns more abstract events such as onClick into user action.
 */
public interface PhotoVideoPresenter {

    /**
     * Starts recording
     */
    void startRecordingSoon();

    /**
     * Replaces frame, with a different transition
     *
     * @param index index
     */
    void replaceFrame(int index);

    /**
     * Handles activity result
     *
     * @param requestCode request code
     * @param resultCode result code
     * @param data data
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * Pauses playback if it's playing, or resume playback if it 's not playing.
     */
    void togglePlayback();

    /**
     * Shows frame
     *
     * @param index index
     */
    void showFrame(int index);

    /**
     * Pauses playback and music and shows the play button.
     */
    void showPlaybackReady();

    /**
     * Selects frame
     *
     * @param index index
     */
    void selectFrame(int index);

    /**
     * Releases music
     */
    void releaseMusic();

    /**
     * Exports video of the given size
     * @param recordSize width and height of the video frames
     */
    void exportVideo(int recordSize);
}
