/*
 * Receives PlaybackController events: download start, download failure, playback start and end,
 * and a downloaded audio.
 */
package com.prirovik.videomaker.music.playback;

import com.prirovik.videomaker.api.beans.Audio;

/**
 * Callbacks from PlaybackController.
 */
public interface PlaybackListener {
    void onPreparing();

    void onDownloadFailed();

    void onStarted();

    void onCompleted();

    void onDownloaded(Audio audio);
}
