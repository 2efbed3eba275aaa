/*
 * Plays a video in a looping VideoView with its music title, and lets the user share it, delete it
 * or give it new music. A video opened as FROM_RECORD, or one given new music, goes through the
 * presenter's prepare first. This activity is the presenter's MergeCallback: showProgress blocks
 * touches, and onProcessed unblocks them and, only on success, scans the new file and shows it in
 * place of the old one. The from value goes to the tracking calls and becomes FROM_MERGE once
 * music is picked. The presenter is released in onDestroy.
 */
package com.prirovik.videomaker.preview;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.VideoView;

import com.prirovik.videomaker.R;
import com.prirovik.videomaker.api.beans.Audio;
import com.prirovik.videomaker.api.beans.MyVideo;
import com.prirovik.videomaker.api.event.VideoEvent;
import com.prirovik.videomaker.base.VideoMakerActionBarActivity;
import com.prirovik.videomaker.music.MusicActivity;
import com.prirovik.videomaker.preferences.AppPreferences;
import com.prirovik.videomaker.preview.presenter.Presenter;
import com.prirovik.videomaker.preview.presenter.ResultHandler;
import com.prirovik.videomaker.preview.ui.MarqueeTextView;
import com.prirovik.videomaker.preview.view.MergeCallback;
import com.prirovik.videomaker.share.ShareActivity;
import com.prirovik.videomaker.thread.FileUtils;
import com.prirovik.videomaker.tracking.DeleteVideoEvents;
import com.prirovik.videomaker.tracking.PreviewMusicEvents;
import com.prirovik.videomaker.tracking.ShareVideoEvents;
import com.prirovik.videomaker.widgets.CommonDialog;
import com.prirovik.videomaker.widgets.DialogActionListener;

/**
 * Plays one video with its music title; the action bar's right button shares it and the delete
 * button removes it. A video that comes FROM_RECORD is processed first (music merged, moved to
 * the videos folder, saved to My videos).
 */
public class PreviewActivity extends VideoMakerActionBarActivity implements MergeCallback {

    /**
     * Intent extra keys; start writes them and onCreate reads them back.
     */
    private static final String EXTRA_VIDEO = "VIDEO";
    private static final String EXTRA_FROM = "FROM";
    /**
     * Request code for MusicActivity, matched in onActivityResult.
     */
    private static final int REQUEST_MUSIC = 1;

    private VideoView videoView;
    private MarqueeTextView musicNameView;
    private View deleteRedDot;

    /**
     * The video now shown. showVideo replaces it after a successful merge, so share and delete
     * then act on the new file.
     */
    private MyVideo video;
    /**
     * One of FROM_LOCAL_VIDEO, FROM_MY_VIDEO, FROM_PHOTO_VIDEO, FROM_RECORD, FROM_MERGE.
     */
    private String from;

    /**
     * Built as a field initializer with this activity as its callback, so it exists before
     * onCreate runs.
     */
    Presenter presenter = new ResultHandler(this);

    public static void start(Activity activity, MyVideo video, String from) {
        Intent intent = new Intent(activity, PreviewActivity.class);
        intent.putExtra(EXTRA_VIDEO, video);
        intent.putExtra(EXTRA_FROM, from);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        video = (MyVideo) getIntent().getSerializableExtra(EXTRA_VIDEO);
        from = getIntent().getStringExtra(EXTRA_FROM);
        initViews();

        // For a recording, no video path is set until onProcessed reports success; on failure the
        // player stays empty.
        if ("FROM_RECORD".equals(from)) {
            // The recording is shown once it has been processed and saved.
            presenter.prepare(video.getAudio(), video);
        } else {
            showVideo(video);
        }
    }

    private void initViews() {
        setContentView(R.layout.activity_preview);
        setTitle(R.string.preview_title);
        getFunActionBar().setRightIcon(R.mipmap.preview_share);

        videoView = (VideoView) findViewById(R.id.preview_video);
        // Looping is set each time a path is prepared, so the preview repeats instead of stopping
        // at its end.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                mediaPlayer.setLooping(true);
            }
        });
        musicNameView = (MarqueeTextView) findViewById(R.id.preview_music_name);
        findViewById(R.id.preview_music).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PreviewMusicEvents.trackPreviewMusic(from);
                MusicActivity.startForResult(PreviewActivity.this, REQUEST_MUSIC);
            }
        });
        findViewById(R.id.preview_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmDelete();
            }
        });
        // The delete red dot shows until a video has been deleted once.
        deleteRedDot = findViewById(R.id.preview_delete_red_dot);
        // Visibility is set only here; a delete finishes the activity, so the dot is not updated
        // afterwards.
        deleteRedDot.setVisibility(new AppPreferences(this).getDeleteClicked().get() ? View.GONE : View.VISIBLE);
    }

    private void showVideo(MyVideo video) {
        this.video = video;
        // With no audio, the music name view keeps the text the layout gives it.
        if (video.getAudio() != null) {
            musicNameView.setText(video.getAudio().getTitle());
        }
        // Setting a new path and starting replaces any video already playing, as happens after a
        // merge.
        videoView.setVideoPath(video.getVideoFilePath());
        videoView.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_MUSIC && resultCode == RESULT_OK) {
            // The music is merged into a new video, which is then shown as coming from the merge.
            from = "FROM_MERGE";
            // The picked Audio comes back under the "MUSIC" extra and is merged into the current
            // video, which may already be the result of an earlier merge.
            presenter.prepare((Audio) data.getSerializableExtra("MUSIC"), video);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Shares the current file path, which is the merged file after a successful merge.
        if (item.getItemId() == R.id.action_bar_right) {
            ShareVideoEvents.trackShareVideo();
            ShareActivity.start(this, video.getVideoFilePath());
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Cancel only dismisses. Confirm does not dismiss; deleteVideo finishes the activity instead.
     */
    private void confirmDelete() {
        final CommonDialog dialog = new CommonDialog(this);
        dialog.setTitle(R.string.preview_delete_title);
        dialog.setContent(R.string.preview_delete_content);
        dialog.setListener(new DialogActionListener() {
            @Override
            public void onCancel() {
                dialog.dismiss();
            }

            @Override
            public void onConfirm() {
                deleteVideo();
            }
        });
        dialog.show();
    }

    private void deleteVideo() {
        // Tracking and the delete-clicked mark happen before the file is removed. The posted
        // VideoEvent carries the same MyVideo.
        DeleteVideoEvents.trackDeleteVideo(from);
        presenter.markDeleteClicked();
        FileUtils.deleteFile(video.getVideoFilePath());
        // Both video lists drop it; the local list also removes its media store row.
        new VideoEvent(video).post();
        finish();
    }

    @Override
    public void showProgress() {
        getFunActionBar().showWaiting();
        setTouchBlocked(true);
    }

    @Override
    public void onProcessed(boolean success, MyVideo myVideo) {
        // The wait indicator and the touch block are cleared whatever the outcome.
        getFunActionBar().hideWaiting();
        setTouchBlocked(false);
        if (success) {
            // The new file is scanned into the media store before it is shown.
            FileUtils.scanMediaFile(this, myVideo.getVideoFilePath());
            showVideo(myVideo);
        }
    }

    @Override
    protected void onDestroy() {
        presenter.release();
        super.onDestroy();
    }
}
