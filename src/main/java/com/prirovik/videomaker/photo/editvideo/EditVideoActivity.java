/*
 * Lets the user turn a list of photos into a slideshow with chosen transitions and optional music,
 * preview it, and record it as a video. Setup sizes a square preview area, reads the photos from
 * the intent (closing the screen if there are none) and builds the transition list and the
 * PhotoSlideshow. Tapping done sets the recording flag, shows the dialog, shrinks the preview to
 * 480 pixels and restarts the slideshow, then creates a SurfaceRecorder after 100 ms. The recorder
 * starts on the first photo shown and stops when the loop ends. Its file goes through
 * ResultHandler to onProcessed, which opens the preview and posts the event that finishes this
 * screen.
 */
package com.prirovik.videomaker.photo.editvideo;

import android.content.Intent;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirovik.videomaker.R;
import com.prirovik.videomaker.StorageUtils;
import com.prirovik.videomaker.tracking.EditPhotoCountEvents;
import com.prirovik.videomaker.api.beans.Audio;
import com.prirovik.videomaker.api.beans.MyVideo;
import com.prirovik.videomaker.base.BaseAppCompatActivity;
import com.prirovik.videomaker.error.ApiException;
import com.prirovik.videomaker.events.Bus;
import com.prirovik.videomaker.music.MusicActivity;
import com.prirovik.videomaker.photo.editvideo.adapter.OnPhotoClickListener;
import com.prirovik.videomaker.photo.editvideo.adapter.OnTransitionClickListener;
import com.prirovik.videomaker.photo.editvideo.adapter.PhotoAdapter;
import com.prirovik.videomaker.photo.editvideo.adapter.TransitionAdapter;
import com.prirovik.videomaker.photo.editvideo.provider.TransitionListFactory;
import com.prirovik.videomaker.photo.editvideo.event.EditVideoFinishedEvent;
import com.prirovik.videomaker.photo.editvideo.transition.Transition;
import com.prirovik.videomaker.photo.editvideo.slideshow.PhotoSlideshow;
import com.prirovik.videomaker.photo.editvideo.slideshow.SlideshowListener;
import com.prirovik.videomaker.photo.editvideo.util.TransitionFactory;
import com.prirovik.videomaker.photo.editvideo.widgets.RecordingDialog;
import com.prirovik.videomaker.player.AudioPlayer;
import com.prirovik.videomaker.player.PlayerListener;
import com.prirovik.videomaker.preferences.AppPreferences;
import com.prirovik.videomaker.preview.PreviewActivity;
import com.prirovik.videomaker.preview.view.MergeCallback;
import com.prirovik.videomaker.preview.presenter.ResultHandler;
import com.prirovik.videomaker.thread.BackgroundThreadHelper;
import com.prirovik.videomaker.thread.FileUtils;
import com.prirovik.videomaker.thread.ScreenUtils;
import com.prirovik.videomaker.widgets.titlebar.BackTitleTextTitleBar;
import com.prirovik.videomaker.widgets.titlebar.OnTextClickListener;
import com.prirovik.videomaker.widgets.titlebar.OnTextTitleBackClickListener;
import com.prirovik.videomaker.widgets.toast.ToastHelper;
import com.prirovik.videorecorder.gl.RecorderListener;
import com.prirovik.videorecorder.surface.CanvasDrawer;
import com.prirovik.videorecorder.surface.SurfaceRecorder;
import com.prirovik.zenutilis.error.ErrorReporter;

import java.util.List;

public class EditVideoActivity extends BaseAppCompatActivity implements MergeCallback {
    private BackTitleTextTitleBar titleBar;

    private FrameLayout emptyContainer;
    FrameLayout animationContainer;
    private RelativeLayout operateContainer;
    private TextView nameText;
    private ImageView musicButton;
    View dotView;
    ImageView playButton;

    private RecyclerView transitionListView;
    TransitionAdapter transitionAdapter;

    private RecyclerView photoListView;
    PhotoAdapter photoAdapter;

    private TransitionListFactory transitionSource;
    ResultHandler previewResultHandler;
    PhotoSlideshow previewController;
    Audio music;
    AudioPlayer player;
    SurfaceRecorder recorder;
    /**
     * Set by startRecording and read by the recorder's onFinished callback to build the MyVideo
     * passed on for merging.
     */
    String outputPath;

    private RecordingDialog recordingDialog;
    /**
     * Side of the square preview during normal editing: the smaller of screen width and the free
     * height computed in bindViews. It is restored after a recording run.
     */
    int containerSize;
    /**
     * True from the done tap until the slideshow loop finishes. onPhotoShown and onLoopFinished
     * only start or stop the recorder while it is set.
     */
    boolean recording = false;
    /**
     * Guards against starting the same recorder twice within one recording run. It is reset
     * together with recording in onLoopFinished.
     */
    boolean recorderStarted = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViews();
    }

    private void initViews() {
        bindViews();

        loadIntentData();
    }

    private void bindViews() {
        setContentView(R.layout.activity_edit_video);

        titleBar = (BackTitleTextTitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.photo_edit_video);
        titleBar.setText(R.string.photo_edit_video_done);
        titleBar.setTextEnable(true);
        titleBar.setBackClickListener(backListener);
        titleBar.setTextClickListener(textListener);

        emptyContainer = (FrameLayout) findViewById(R.id.empty_container);
        animationContainer = (FrameLayout) findViewById(R.id.animation_container);
        operateContainer = (RelativeLayout) findViewById(R.id.operate_container);
        operateContainer.setOnClickListener(clickListener);

        nameText = (TextView) findViewById(R.id.name);
        musicButton = (ImageView) findViewById(R.id.music);
        musicButton.setOnClickListener(clickListener);

        dotView = findViewById(R.id.dot);

        playButton = (ImageView) findViewById(R.id.play);

        transitionListView = (RecyclerView) findViewById(R.id.transition_list_view);
        transitionListView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        transitionAdapter = new TransitionAdapter(this);
        transitionAdapter.setOnTransitionClickListener(transitionListener);
        transitionListView.setAdapter(transitionAdapter);

        photoListView = (RecyclerView) findViewById(R.id.photo_list_view);
        photoListView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        photoAdapter = new PhotoAdapter(this);
        photoAdapter.setOnPhotoClickListener(photoListener);
        photoListView.setAdapter(photoAdapter);

        // Height left for the preview area: the screen minus status bar, title bar, transition
        // title, transition list and photo list. For example 1920 - 60 - 150 - 100 - 200 - 250
        // gives 1160.
        int emptyContainerHeight = ScreenUtils.getScreenHeight(this) - ScreenUtils.getStatusBarHeight(this)
                - getResources().getDimensionPixelSize(R.dimen.widget_title_bar_height)
                - getResources().getDimensionPixelSize(R.dimen.photo_edit_video_transition_title_height)
                - getResources().getDimensionPixelSize(R.dimen.photo_edit_video_transition_height)
                - getResources().getDimensionPixelSize(R.dimen.photo_edit_video_photo_height);

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) emptyContainer.getLayoutParams();
        layoutParams.height = emptyContainerHeight;
        emptyContainer.setLayoutParams(layoutParams);

        // The preview stays square, so it takes the smaller side. With a 1080 wide screen and 1160
        // free height the result is 1080.
        containerSize = Math.min(ScreenUtils.getScreenWidth(this), emptyContainerHeight);

        // The operate container gets the same height, so its click handler covers the whole
        // preview area.
        RelativeLayout.LayoutParams operateParams = (RelativeLayout.LayoutParams) operateContainer.getLayoutParams();
        operateParams.height = emptyContainerHeight;
        operateContainer.setLayoutParams(operateParams);
    }

    private void loadIntentData() {
        Intent intent = getIntent();
        // Without an intent or a non-empty photo list the screen closes, and the return skips
        // everything that needs the photos.
        if (intent == null) {
            finish();
            return;
        }
        List photos = intent.getParcelableArrayListExtra("PHOTO_LIST");
        if (photos == null || photos.size() <= 0) {
            finish();
            return;
        }
        // The subscription lets an EditVideoFinishedEvent post finish this screen. It is removed in
        // onDestroy.
        Bus.subscribe(this);

        // The dot marks the music button until it is first tapped. The click listener stores that
        // tap in the same preference.
        AppPreferences preferences = new AppPreferences(this);
        if (!preferences.getEditVideoMusicClicked().get()) {
            dotView.setVisibility(View.VISIBLE);
        }

        photoAdapter.setPhotos(photos);
        photoAdapter.notifyDataSetChanged();

        transitionSource = new TransitionListFactory();
        List<Transition> transitions = transitionSource.buildTransitions(this);
        transitionAdapter.setTransitions(transitions);
        transitionAdapter.notifyDataSetChanged();

        previewResultHandler = new ResultHandler(this);
        previewController = new PhotoSlideshow(this, photos);
        previewController.setListener(previewListener);

        // Resizing happens before the slideshow view is added, so the slideshow already knows its
        // size when attached.
        resizeContainer(containerSize);
        animationContainer.removeAllViews();
        animationContainer.addView(previewController.getView());
    }

    /**
     * Sets the preview container to a size-by-size square and passes the same size to the
     * slideshow. It is called with containerSize for editing and with 480 for recording.
     */
    private void resizeContainer(int size) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) animationContainer.getLayoutParams();
        params.width = size;
        params.height = size;
        animationContainer.setLayoutParams(params);
        previewController.setSize(size);
    }

    /**
     * This is called through the event bus. Posting an EditVideoFinishedEvent after a successful
     * merge closes the editor.
     */
    public void onEventMainThread(EditVideoFinishedEvent event) {
        finish();
    }

    /**
     * Handle the music selection result.
     *
     * @param requestCode requestCode
     * @param resultCode  resultCode
     * @param data        data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 matches the one passed to MusicActivity.startForResult in the click
        // listener.
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    music = (Audio) data.getSerializableExtra("MUSIC");
                    if (music != null) {
                        nameText.setVisibility(View.VISIBLE);
                        nameText.setText(music.getTitle());
                        // Any earlier player is released before a new one is built for the newly
                        // chosen track, so only one player exists at a time.
                        releasePlayer();
                        player = new AudioPlayer(music.getDownloadPath());
                        player.setListener(new PlayerListener() {
                            @Override
                            public void onCompletion() {
                                // A hidden play button means playback is running. Only then is the
                                // player reset on completion; a paused player is left as it is.
                                if (playButton.getVisibility() == View.GONE) {
                                    player.reset();
                                }
                            }
                        });
                    } else {
                        nameText.setVisibility(View.GONE);
                    }
                }
                break;
            default:
                break;
        }
    }

    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        pausePlayback();
    }

    /**
     * The visible play button also serves as the paused-state flag read by the click listener and
     * the completion callback.
     */
    final void pausePlayback() {
        playButton.setVisibility(View.VISIBLE);
        if (player != null) {
            player.pause();
        }
        previewController.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Bus.unsubscribe(this);
        releasePlayer();
        // Deletion runs on a background thread. A failure is only reported and does not affect the
        // closing screen.
        deleteTempFiles();
    }

    private void deleteTempFiles() {
        BackgroundThreadHelper.runInBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    com.prirovik.zenutilis.FileUtils.deleteDirectory(StorageUtils.getRecordDir(null).getAbsolutePath(), false);
                } catch (ApiException e) {
                    ErrorReporter.report(e);
                }
            }
        });
    }

    final void showMergingDialog() {
        // Any dialog still showing is dismissed first, so repeated calls do not stack dialogs.
        // dismissMergingDialog clears the reference only when it actually dismisses.
        dismissMergingDialog();
        recordingDialog = new RecordingDialog(EditVideoActivity.this);
        recordingDialog.setCancelable(false);
        // The dialog is given the slideshow's total duration plus 100 ms, together with the chosen
        // music, which may be null.
        recordingDialog.start(previewController.totalDuration() + 100, music);
        recordingDialog.show();
    }

    private void dismissMergingDialog() {
        if (recordingDialog != null && recordingDialog.isShowing() && !isFinishing()) {
            recordingDialog.dismiss();
            recordingDialog = null;
        }
    }

    /**
     * startRecording reads the container's width and height, which reflect resizeContainer(480)
     * only after a layout pass. Posting the work 100 ms later on the main handler lets that pass
     * happen first.
     */
    final void startRecordingDelayed() {
        BackgroundThreadHelper.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startRecording();
                startPlayback();
            }
        }, 100L);
    }

    final void startRecording() {
        int width = animationContainer.getWidth();
        int height = animationContainer.getHeight();
        outputPath = TransitionFactory.createOutputPath();
        // The scale maps the container width onto the fixed 480-pixel video width. A 540 x 540
        // container gives a scale of 0.888… and a height of 480.
        final float scale = 480f / width;
        int newHeight = (int) (height * scale);
        // the encoder needs an even height
        if (newHeight % 2 != 0) {
            newHeight += 1;
        }
        // More than ten photos selects 2, otherwise 1.5. The value is passed to the recorder as
        // its last argument.
        float ratio = photoAdapter.getItemCount() > 10 ? 2f : 1.5f;
        // The third argument grows with frame area. For 480 x 480 it is 480 * 480 * 24 =
        // 5,529,600.
        recorder = new SurfaceRecorder(480, newHeight, 480 * newHeight * 24, outputPath, ratio);
        recorder.setFrameListener(new RecorderListener() {
            @Override
            public void onStarted() {
            }

            @Override
            public void onProgress(int progress, int length) {
            }

            @Override
            public void onFinished(boolean successful) {
                // On success the recorded video is passed to the result handler. Its result
                // reaches onProcessed; a failure goes there at once, which closes the dialog.
                if (successful) {
                    MyVideo video = new MyVideo();
                    video.setVideoFilePath(outputPath);
                    previewResultHandler.prepare(music, video);
                } else {
                    onProcessed(false, null);
                }
            }
        });
        recorder.setCanvasDrawer(new CanvasDrawer() {
            @Override
            public void draw(Canvas canvas) {
                // Each frame starts from opaque black, draws the preview view tree scaled to the
                // video size, then restores the canvas so the scale does not build up across
                // frames.
                canvas.drawARGB(255, 0, 0, 0);
                canvas.save();
                canvas.scale(scale, scale);
                animationContainer.draw(canvas);
                canvas.restore();
            }
        });
    }

    /**
     * Hiding the play button marks playback as running. The audio starts if music was chosen, and
     * showPrevious sets the slideshow going.
     */
    public void startPlayback() {
        playButton.setVisibility(View.GONE);
        if (player != null) {
            player.play();
        }
        previewController.showPrevious(); // start
    }

    @Override
    public void showProgress() {
    }

    @Override
    public void onProcessed(boolean successful, MyVideo video) {
        dismissMergingDialog();
        if (successful) {
            FileUtils.scanMediaFile(this, video.getVideoFilePath());
            PreviewActivity.start(this, video, "FROM_PHOTO_VIDEO");
            new EditVideoFinishedEvent().post();
        } else {
            ToastHelper.show(R.string.photo_edit_video_merge_failure);
        }
    }

    public boolean isRecording() {
        return recording;
    }

    //=================================================================================================================
    // Event Listeners
    //=================================================================================================================

    /**
     * Back to the previous activity.
     */
    private OnTextTitleBackClickListener backListener = new OnTextTitleBackClickListener() {

        @Override
        public void onTextBackClick(View view) {
            finish();
        }
    };

    /**
     * Request to merge outputs.
     */
    private OnTextClickListener textListener = new OnTextClickListener() {

        @Override
        public void onTextClick(View view) {
            // recording must be true before the slideshow restarts, so that the first onPhotoShown
            // of the restarted run starts the recorder. The dialog is shown and playback stopped
            // before the preview shrinks to 480.
            recording = true;
            EditPhotoCountEvents.trackEditPhotoCount(photoAdapter.getItemCount());
            showMergingDialog();
            stopPlayback();
            resizeContainer(480);
            previewController.restart();
            startRecordingDelayed();
        }
    };

    /**
     * Click listener.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.operate_container:
                    // A visible play button means playback is paused, so each tap on the preview
                    // toggles between playing and paused.
                    if (playButton.getVisibility() == View.VISIBLE) {
                        startPlayback();
                    } else {
                        pausePlayback();
                    }
                    break;
                case R.id.music:
                    // Only the first tap writes the preference and hides the dot. Later taps go
                    // straight to music selection with request code 1.
                    AppPreferences preferences = new AppPreferences(EditVideoActivity.this);
                    if (!preferences.getEditVideoMusicClicked().get()) {
                        preferences.getEditVideoMusicClicked().set(true);
                        dotView.setVisibility(View.GONE);
                    }
                    MusicActivity.startForResult(EditVideoActivity.this, 1);
                    break;
                default:
                    break;
            }
        }
    };

    private OnTransitionClickListener transitionListener = new OnTransitionClickListener() {

        @Override
        public void onTransitionClick(View view, int position) {
            // Playback pauses before the transition at the tapped list position is highlighted and
            // inserted into the slideshow, so the change is not applied mid-animation.
            pausePlayback();
            transitionAdapter.selectTransition(position);
            previewController.insertTransition(position);
        }
    };

    private OnPhotoClickListener photoListener = new OnPhotoClickListener() {
        @Override
        public void onPhotoClick(View view, int position) {
            // The photo and its transition are highlighted at once, while the slideshow seek runs
            // 100 ms later on the main handler.
            pausePlayback();
            scrollToPhoto(position);
            seekToPhoto(position);
        }
    };

    /**
     * The slideshow listener.
     */
    private SlideshowListener previewListener = new SlideshowListener() {

        @Override
        public void onAttached() {
            // Once the slideshow view is attached, the first photo and its transition are selected
            // in the lists.
            scrollToPhoto(0);
        }

        @Override
        public void onPhotoShown() {
            // recorderStarted makes sure the recorder starts only once per recording, on the first
            // photo shown after playback begins. Later photos do not start it again.
            if (recording && !recorderStarted) {
                recorderStarted = true;
                recorder.start();
            }
        }

        @Override
        public void onLoopFinished() {
            // Playback always stops at the end of a loop. During a recording the recorder is also
            // stopped; its onFinished then leads to onProcessed. The flags are reset so a later
            // done tap can record again, and the preview returns to its editing size and rewinds.
            stopPlayback();
            if (recording) {
                if (recorder != null) {
                    recorder.stop(true);
                }
                recording = false;
                recorderStarted = false;
                resizeContainer(containerSize);
                previewController.rewind();
            }
        }
    };

    /**
     * Highlights the photo, asks the slideshow which transition belongs to that photo index,
     * selects the matching entry in the transition adapter and scrolls the transition list to the
     * position it returns.
     */
    private void scrollToPhoto(int photoIndex) {
        photoAdapter.selectPhoto(photoIndex);

        Transition transition = previewController.getTransition(photoIndex);
        int position = transitionAdapter.selectMatching(transition);
        transitionListView.scrollToPosition(position);
    }

    final void seekToPhoto(final int photoIndex) {
        BackgroundThreadHelper.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                previewController.seekTo(photoIndex);
            }
        }, 100L);
    }

    /**
     * Pauses first, which also shows the play button, and then stops the audio player if one
     * exists.
     */
    final void stopPlayback() {
        pausePlayback();
        if (player != null) {
            player.stop();
        }
    }
}
