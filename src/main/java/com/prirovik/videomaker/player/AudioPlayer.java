package com.prirovik.videomaker.player;

import android.media.MediaPlayer;

import com.prirovik.zenutilis.SLogger;

import java.io.IOException;

/**
 * Plays one local audio file with a MediaPlayer. The file is prepared on construction and nothing
 * plays until play or start is called.
 */
public class AudioPlayer {

    private MediaPlayer mediaPlayer;

    public AudioPlayer(String path) {
        mediaPlayer = new MediaPlayer();
        // On failure the error is only logged and the constructor still returns, with the player
        // not prepared.
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepare();
        } catch (IOException e) {
            SLogger.logError("cannot prepare audio " + path + ": " + e);
        }
    }

    public void setListener(final PlayerListener listener) {
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // A null listener is allowed; completion is then ignored.
                if (listener != null) {
                    listener.onCompletion();
                }
            }
        });
    }

    public void start() {
        play();
    }

    /**
     * Starts or resumes; after the audio has completed it starts again from the beginning.
     */
    public void play() {
        mediaPlayer.start();
    }

    public void pause() {
        // Guarded because MediaPlayer treats pause as an error in states other than started,
        // paused or completed.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    /**
     * Pauses and rewinds, so a later play starts from the beginning.
     */
    public void stop() {
        pause();
        mediaPlayer.seekTo(0);
    }

    /**
     * Rewinds to the beginning; the player stays prepared for play.
     */
    public void reset() {
        mediaPlayer.seekTo(0);
    }

    /**
     * The MediaPlayer can't be used after this; no other method may be called.
     */
    public void release() {
        mediaPlayer.release();
    }
}
