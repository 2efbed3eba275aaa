package com.prirovik.videomaker.photo.video.views;

/**
 * Implemented by a music selection screen to show the title and list and report the chosen index.
 */
public interface MusicSelectionView {
    void setMusicTitle(String title);
    void refreshMusicList();
    int getSelectedMusicIndex();
}
