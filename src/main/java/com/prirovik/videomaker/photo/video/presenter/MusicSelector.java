/*
 * Manages the red dot on the music selection view and launches the music picker. A stored boolean
 * preference records whether the user has opened the picker, and the dot shows until then. On
 * first use, pickMusic sets the preference and hides the dot before starting MusicActivity.
 */
package com.prirovik.videomaker.photo.video.presenter;

import android.app.Activity;
import android.view.View;

import com.prirovik.videomaker.music.MusicActivity;
import com.prirovik.videomaker.photo.video.views.RedDotView;
import com.prirovik.videomaker.preferences.AppPreferences;

import app.prefs.BooleanPrefs;

/**
 * Common music selection logic
 *
 */
public class MusicSelector implements MusicPicker {
    private RedDotView selectionView;

    public MusicSelector(RedDotView selectionView) {
        this.selectionView = selectionView;
    }

    @Override
    public void refreshVisibility(Activity activity) {
        BooleanPrefs hasClicked = new AppPreferences(activity).getEditVideoMusicClicked();
        if (hasClicked.get()) {
            selectionView.setRedDotVisibility(View.GONE);
        } else {
            selectionView.setRedDotVisibility(View.VISIBLE);
        }
    }

    @Override
    public void pickMusic(Activity activity) {
        BooleanPrefs musicClicked = new AppPreferences(activity).getEditVideoMusicClicked();
        if (!musicClicked.get()) {
            musicClicked.set(true);
            selectionView.setRedDotVisibility(View.GONE);
        }
        // Request code 1 is the one the music result handlers check for.
        MusicActivity.startForResult(activity, 1);
    }
}
