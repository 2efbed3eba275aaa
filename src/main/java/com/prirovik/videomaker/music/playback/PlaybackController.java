/*
 * Downloads an audio and then either plays it or reports it as ready, holding at most one download
 * task and one player at a time. playAudio stops whatever was running before it starts, so a new
 * request replaces the old one. The playingAudio and downloadingAudio fields, compared by
 * reference, back isPlaying and isDownloading and are cleared as each step ends. All progress goes
 * to the single listener given at construction.
 */
package com.prirovik.videomaker.music.playback;

import com.prirovik.videomaker.api.beans.Audio;
import com.prirovik.videomaker.api.beans.LocalAudio;
import com.prirovik.videomaker.download.DownloadTaskBuilder;
import com.prirovik.videomaker.download.FileDownloadTask;
import com.prirovik.videomaker.download.MainThreadDownloadTask;
import com.prirovik.videomaker.player.AudioPlayer;
import com.prirovik.videomaker.player.PlayerListener;

public class PlaybackController {
    PlaybackListener listener;

    //
    // Audio player
    //
    AudioPlayer player;
    Audio playingAudio;

    //
    // Download loader
    //
    MainThreadDownloadTask downloadTask;
    Audio downloadingAudio;
    PlayerListener playerListener = new PlayerListener() {
        @Override
        public void onCompletion() {
            // The player is released first so isPlaying is already false when the listener
            // refreshes its rows.
            PlaybackController.this.releasePlayer();
            listener.onCompleted();
        }
    };

    public PlaybackController(PlaybackListener playbackListener) {
        listener = playbackListener;
    }

    public void playAudio(final Audio audio, final boolean play) {
        // Reference comparison: a repeat request for the same object is ignored, while an equal
        // but distinct Audio object restarts the work.
        if (playingAudio == audio || downloadingAudio == audio) {
            // 已经在处理，不能重复点击
            return;
        }

        // 先停止之前的操作
        stop();

        // Local audio needs no download: play=true starts the player, play=false reports the
        // file's URI as the download path at once.
        if (audio instanceof LocalAudio) {
            if (play) {
                // 本地文件直接播放
                playLocal(audio);
            } else {
                // 本地文件直接选中
                audio.setDownloadPath(audio.getAudioFile().getUri());
                listener.onDownloaded(audio);
            }
            return;
        }

        downloadingAudio = audio;
        downloadTask = DownloadTaskBuilder.fromAudio(audio)
                .setListener(new FileDownloadTask() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        // Only previews (play=false) announce the download, which lets the
                        // fragment show its progress dialog.
                        if (!play) {
                            // 如果不是直接播放，就开始提示用户loading下载
                            listener.onPreparing();
                        }
                    }

                    @Override
                    public void onFailure() {
                        super.onFailure();
                        // Cleared so isDownloading turns false and the same audio can be requested
                        // again.
                        downloadingAudio = null;
                        listener.onDownloadFailed();
                    }

                    @Override
                    public void onSuccess() {
                        super.onSuccess();

                        if (!play) {
                            // 文件下载完成，通知外面的视图
                            downloadingAudio.setDownloadPath(downloadTask.getSavePath());
                            // downloadingAudio is cleared only after this call, so isDownloading
                            // still reports true inside onDownloaded.
                            listener.onDownloaded(downloadingAudio);
                            downloadingAudio = null;
                            return;
                        }

                        downloadingAudio = null;
                        playingAudio = audio;

                        // 文件下载完成，播放音乐
                        if (player != null) {
                            player.release();
                            player = null;
                        }
                        player = new AudioPlayer(downloadTask.getSavePath());
                        player.setListener(playerListener);
                        player.start();

                        // 开始提示用户正在播放
                        listener.onStarted();
                    }
                })
                .build();
        downloadTask.start();
    }

    public void stop() {
        cancelDownload();
        releasePlayer();
    }

    public void release() {
        stop();
    }

    final void releasePlayer() {
        playingAudio = null;
        if (player != null) {
            player.release();
            player = null;
        }
    }

    private void cancelDownload() {
        // Cleared before cancelling so isDownloading is false even when no task exists.
        downloadingAudio = null;
        if (downloadTask != null) {
            downloadTask.cancel();
            downloadTask = null;
        }
    }

    private void playLocal(Audio audio) {
        playingAudio = audio;
        // 开始播放音乐
        if (player != null) {
            player.release();
            player = null;
        }
        player = new AudioPlayer(audio.getAudioFile().getUri());
        player.setListener(playerListener);
        player.start();
        // 开始提示用户正在播放
        listener.onStarted();
    }

    public boolean isPlaying(Audio audio) {
        return playingAudio == audio;
    }

    public boolean isDownloading(Audio audio) {
        return downloadingAudio == audio;
    }
}
