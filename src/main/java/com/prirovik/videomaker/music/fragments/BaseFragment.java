/*
 * Shared base for the music tab fragments, each driving one PlaybackController. Item buttons call
 * toggleAudio, which downloads and plays an audio or stops it. previewAudio downloads without
 * playing, shows a cancellable progress dialog and, once the file is ready, posts a
 * SelectedAudioEvent with that audio. Controller callbacks and lifecycle events (pause, the tab
 * being hidden, a MusicEvent) stop playback and call the subclass's refreshList so rows can redraw
 * their playing or downloading state.
 */
package com.prirovik.videomaker.music.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.prirovik.videomaker.R;
import com.prirovik.videomaker.api.beans.Audio;
import com.prirovik.videomaker.events.Bus;
import com.prirovik.videomaker.music.adapter.AudioItemListener;
import com.prirovik.videomaker.music.adapter.AudioListHolder;
import com.prirovik.videomaker.music.event.MusicEvent;
import com.prirovik.videomaker.music.event.SelectedAudioEvent;
import com.prirovik.videomaker.music.playback.PlaybackController;
import com.prirovik.videomaker.music.playback.PlaybackListener;
import com.prirovik.videomaker.music.widgets.MusicDownloadProgressDialog;
import com.prirovik.videomaker.widgets.tab.TabFragment;
import com.prirovik.videomaker.widgets.toast.ToastHelper;

public abstract class BaseFragment extends TabFragment implements AudioItemListener, PlaybackListener {

    private PlaybackController playbackController;
    private MusicDownloadProgressDialog downloadDialog;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after super and before subclasses, which call super first, bind adapters that query
        // isPlaying and isDownloading through the controller.
        initPlayback();
    }

    private void initPlayback() {
        Bus.subscribe(this);
        playbackController = new PlaybackController(this);
    }

    /**
     * Three cases: an audio still downloading is ignored, the audio now playing is stopped, and
     * any other audio is downloaded and played with play=true, so no progress dialog appears.
     */
    public void toggleAudio(Audio audio) {
        if (isDownloading(audio)) {
            // 已经开始下载了，不要重复弹出dialog
            return;
        }

        if (isPlaying(audio)) {
            stopPlayback();
        } else {
            // 开始播放
            downloadAudio(audio);
        }
    }

    /**
     * Passes play=false: the controller stops any earlier work, downloads the audio (or takes a
     * local file at once) and reports onDownloaded instead of playing.
     */
    public void previewAudio(final Audio audio) {
        if (playbackController != null) {
            playbackController.stop();
        }
        playbackController.playAudio(audio, false);
    }

    @Override
    public boolean isDownloading(Audio audio) {
        return playbackController.isDownloading(audio);
    }

    @Override
    public boolean isPlaying(Audio audio) {
        return playbackController.isPlaying(audio);
    }

    public void stopPlayback() {
        if (playbackController != null) {
            playbackController.stop();
        }
        refreshList();
    }

    protected void downloadAudio(Audio audio) {
        // The refresh right after starting lets the row show its downloading state while the task
        // runs.
        playbackController.playAudio(audio, true);
        refreshList();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser) {
            // 音乐选择面板隐藏后，停止预览音乐的播放
            stopPlayback();
        }
    }

    public void onEventMainThread(MusicEvent event) {
        // 停止预览音乐的播放
        stopPlayback();
    }

    /** implements PlaybackListener */

    @Override
    public void onDownloaded(Audio audio) {
        dismissDownloadDialog();
        // The controller has already set the download path on this audio before handing it on.
        new SelectedAudioEvent(audio).post();
    }

    @Override
    public void onPreparing() {
        // Only previews (play=false) reach this, so a toggled play never shows the dialog.
        createDownloadDialog();
    }

    private void createDownloadDialog() {
        // An earlier dialog is dismissed first so only one is tracked; cancelling the new one
        // stops the download through stopPlayback.
        dismissDownloadDialog();
        downloadDialog = new MusicDownloadProgressDialog(getActivity());
        downloadDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                stopPlayback();
            }
        });
        downloadDialog.show();
    }

    private void dismissDownloadDialog() {
        // Dismisses only while the fragment has its activity, also when that activity is
        // finishing, so the dialog's window does not outlive it.
        if (downloadDialog != null && downloadDialog.isShowing()) {
            if (getActivity() != null) {
                downloadDialog.dismiss();
                downloadDialog = null;
            }
        }
    }

    @Override
    public void onDownloadFailed() {
        ToastHelper.show(R.string.music_download_failed);
        dismissDownloadDialog();
        // The refresh is skipped once the activity is gone or finishing, since the callback can
        // arrive after the screen closes.
        if (getActivity() != null && !getActivity().isFinishing()) {
            refreshList();
        }
    }

    @Override
    public void onStarted() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            refreshList();
        }
    }

    @Override
    public void onCompleted() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            refreshList();
        }
    }

    @Override
    public void onBindHolder(AudioListHolder holder, final int position) {
        // position is captured when the row is bound, so the click reports the index the row had
        // at bind time.
        holder.operate.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemButtonClicked(position);
                    }
                });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Playback and a download stop whenever the fragment pauses, not only when it is
        // destroyed, and the download dialog goes with them.
        stopPlayback();
        dismissDownloadDialog();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Bus.unsubscribe(this);
        // Stops any download and player; the Bus subscription is dropped just before.
        playbackController.release();
    }

    /** abstract methods */

    public abstract void refreshList();

    /**
     * Both fragments here resolve the index against their list adapter and pass the audio to
     * toggleAudio.
     */
    public abstract void onItemButtonClicked(int position);
}
