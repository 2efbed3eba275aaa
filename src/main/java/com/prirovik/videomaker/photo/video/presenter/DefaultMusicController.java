/*
 * Turns a music picker result into an AudioPlayer for the chosen Audio and forwards play, pause,
 * stop and release to it. The picked track's title goes to the MusicSelectionView. That same
 * view's play button visibility decides whether the track restarts when it completes. Play, pause
 * and stop do nothing until a track has been picked, because the player stays null until then.
 */
package com.prirovik.videomaker.photo.video.presenter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.prirovik.videomaker.api.beans.Audio;
import com.prirovik.videomaker.photo.video.views.MusicSelectionView;
import com.prirovik.videomaker.player.AudioPlayer;
import com.prirovik.videomaker.player.PlayerListener;

/**
 * Plays the music picked for the photo video.
 */
public class DefaultMusicController implements MusicController {

    MusicSelectionView view;
    AudioPlayer player;
    private Audio selectedMusic;

    public DefaultMusicController(MusicSelectionView view) {
        this.view = view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Request code 1 matches the one MusicSelector passes when it launches the picker.
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    selectedMusic = (Audio) data.getSerializableExtra("MUSIC");
                    if (selectedMusic != null) {
                        view.setMusicTitle(selectedMusic.getTitle());
                        // Frees the earlier track's player before the field is overwritten with
                        // the new one.
                        release();

                        player = new AudioPlayer(selectedMusic.getDownloadPath());
                        player.setListener(new PlayerListener() {
                            @Override
                            public void onCompletion() {
                                // start over while the video is still playing
                                if (view.getPlayButtonVisibility() == View.GONE) {
                                    player.play();
                                }
                            }
                        });
                    } else {
                        view.hideMusicName();
                    }
                }
                break;
        }
    }

    @Override
    public void play() {
        if (player != null) {
            player.play();
        }
    }

    @Override
    public void pause() {
        if (player != null) {
            player.pause();
        }
    }

    @Override
    public void stop() {
        pause();
        if (player != null) {
            player.stop();
        }
    }

    @Override
    public void release() {
        if (player != null) {
            player.release();
            // Nulling the field makes later play, pause and stop calls no-ops until another track
            // is picked.
            player = null;
        }
    }

    @Override
    public Audio getSelectedMusic() {
        return selectedMusic;
    }
}
