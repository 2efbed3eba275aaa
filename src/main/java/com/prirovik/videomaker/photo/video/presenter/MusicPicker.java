package com.prirovik.videomaker.photo.video.presenter;

import android.app.Activity;

/**
 * Music picker
 *
 */
public interface MusicPicker {

    /**
     * Refresh visibility
     * @param activity activity
     */
    void refreshVisibility(Activity activity);

    /**
     * Picks music
     *
     * @param activity activity
     */
    void pickMusic(Activity activity);
}
