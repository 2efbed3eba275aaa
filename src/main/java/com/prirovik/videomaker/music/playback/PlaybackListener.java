package com.prirovik.videomaker.music.playback;

import com.prirovik.videomaker.api.beans.Audio;

/**
 * Callbacks from PlaybackController; onPrepared is called only when a download fails.
 */
public interface PlaybackListener {
    void onPreparing();

    void onPrepared();

    void onStarted();

    void onCompleted();

    void onDownloaded(Audio audio);
}
