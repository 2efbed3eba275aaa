package com.prirovik.videomaker.photo.video.views;

/**
 * What the music controller needs: show or hide the music title and read the play button state.
 */
public interface MusicSelectionView {
    void setMusicTitle(String title);
    void hideMusicName();
    int getPlayButtonVisibility();
}
