/*
 * Runs the photo-to-video editing screen: a recorder preview sized to fill the height left over, a
 * horizontal strip of transitions and a horizontal strip of photos. Taps on these views go to a
 * PhotoVideoPresenter and a MusicPicker, and the activity in turn exposes PhotoVideoView and
 * RedDotView methods to select items, show music and play-button state, run the record progress
 * dialog and animate the photo strip. The photo list arrives as an intent extra written by
 * start(). Lifecycle steps in onResume, onStop and onDestroy are passed to the video presenter,
 * and onDestroy also leaves the event bus and clears the record directory on a background thread.
 */
package com.prirovik.videomaker.photo.video.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.prirovik.videomaker.R;
import com.prirovik.videomaker.StorageUtils;
import com.prirovik.videomaker.base.BaseAppCompatActivity;
import com.prirovik.videomaker.error.ApiException;
import com.prirovik.videomaker.events.Bus;
import com.prirovik.videomaker.photo.pickphoto.beans.Photo;
import com.prirovik.videomaker.photo.video.adapter.OnPhotoClickListener;
import com.prirovik.videomaker.photo.video.adapter.OnTransitionClickListener;
import com.prirovik.videomaker.photo.video.adapter.PhotoAdapter;
import com.prirovik.videomaker.photo.video.adapter.TransitionAdapter;
import com.prirovik.videomaker.photo.video.events.PhotoVideoFinishedEvent;
import com.prirovik.videomaker.photo.video.presenter.MusicPicker;
import com.prirovik.videomaker.photo.video.presenter.MusicSelector;
import com.prirovik.videomaker.photo.video.presenter.PhotoVideoPresenter;
import com.prirovik.videomaker.photo.video.presenter.PhotoVideoPresenterImpl;
import com.prirovik.videomaker.photo.video.transition.Transition;
import com.prirovik.videomaker.photo.video.transition.TransitionFactory;
import com.prirovik.videomaker.photo.video.widgets.RecordProgressDialog;
import com.prirovik.videomaker.thread.BackgroundThreadHelper;
import com.prirovik.videomaker.thread.ScreenUtils;
import com.prirovik.videomaker.widgets.titlebar.BackTitleTextTitleBar;
import com.prirovik.videomaker.widgets.titlebar.OnTextClickListener;
import com.prirovik.videomaker.widgets.titlebar.OnTextTitleBackClickListener;
import com.prirovik.videorecorder.bitmaprecorder.mock.MockRecorderView;
import com.prirovik.zenutilis.FileUtils;
import com.prirovik.zenutilis.error.ErrorReporter;

import java.util.ArrayList;
import java.util.List;

public class PhotoVideoActivity extends BaseAppCompatActivity implements RedDotView, PhotoVideoView {
    private BackTitleTextTitleBar titleBar;
    private MockRecorderView recorderView;
    private TextView musicNameView;
    private ImageView addMusicButton;
    private View redDotView;
    private ImageView playButton;
    private RecyclerView transitionList;
    private TransitionAdapter transitionAdapter;
    RecyclerView photoList;
    private PhotoAdapter photoAdapter;

    MusicPicker musicPresenter;
    PhotoVideoPresenter videoPresenter;
    private RecordProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Glide.get(this.getApplicationContext()).clearMemory();
        init();
    }

    /**
     * Views must exist before loadData, because loadData fills the adapters created in initViews
     * and creates the presenters that the click listeners call.
     */
    private void init() {
        initViews();
        loadData();
    }

    private void initViews() {
        setContentView(R.layout.activity_photo_video);
        titleBar = (BackTitleTextTitleBar) this.findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.photo_edit_video);
        titleBar.setText(R.string.photo_edit_video_done);
        titleBar.setTextEnable(true);
        titleBar.setBackClickListener(new OnTextTitleBackClickListener() {
            @Override
            public void onTextBackClick(View view) {
                finish();
            }
        });
        titleBar.setTextClickListener(new OnTextClickListener() {
            @Override
            public void onTextClick(View view) {
                // Done exports through the presenter with 360, the same value the presenter is
                // constructed with in loadData.
                videoPresenter.exportVideo(360);
            }
        });
        recorderView = (MockRecorderView) this.findViewById(R.id.mock_recorder_view);
        recorderView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the preview toggles playback rather than opening anything.
                videoPresenter.togglePlayback();
            }
        });
        // The recorder view takes the screen height left over by the status bar, title bar and the lists below it
        int recorderViewHeight = ScreenUtils.getScreenHeight(this)
                - ScreenUtils.getStatusBarHeight(this)
                - getResources().getDimensionPixelSize(R.dimen.widget_title_bar_height)
                - getResources().getDimensionPixelSize(R.dimen.photo_edit_video_transition_title_height)
                - getResources().getDimensionPixelSize(R.dimen.photo_edit_video_transition_height)
                - getResources().getDimensionPixelSize(R.dimen.photo_edit_video_photo_height);
        // Only the height from the XML layout params is replaced, and the other params are kept.
        // For example, a 1920 px screen with 1000 px taken by the status bar, title bar and lists
        // leaves 920 px for the preview.
        RelativeLayout.LayoutParams recorderViewParam = (RelativeLayout.LayoutParams) recorderView.getLayoutParams();
        recorderViewParam.height = recorderViewHeight;
        recorderView.setLayoutParams(recorderViewParam);
        musicNameView = (TextView) this.findViewById(R.id.music_name);
        addMusicButton = (ImageView) this.findViewById(R.id.add_music);
        addMusicButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker starts from this activity, but onActivityResult forwards every result
                // to the video presenter, not to this picker.
                musicPresenter.pickMusic(PhotoVideoActivity.this);
            }
        });

        redDotView = this.findViewById(R.id.red_dot);
        playButton = (ImageView) this.findViewById(R.id.play_button);

        transitionList = (RecyclerView) this.findViewById(R.id.transition_list);
        transitionList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        transitionAdapter = new TransitionAdapter(this);
        transitionAdapter.setOnTransitionClickListener(new OnTransitionClickListener() {
            @Override
            public void onTransitionClick(View view, int position) {
                // Only the tapped list position is passed on; the presenter decides what the frame
                // at that position becomes.
                videoPresenter.replaceFrame(position);
            }
        });
        transitionList.setAdapter(transitionAdapter);

        photoList = (RecyclerView) this.findViewById(R.id.photo_list);
        photoList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        photoAdapter = new PhotoAdapter(this);
        photoAdapter.setOnPhotoClickListener(new OnPhotoClickListener() {
            @Override
            public void onPhotoClick(View view, int position) {
                // A photo tap passes its position to the presenter; the adapter's selection
                // changes only when selectPhoto is called.
                videoPresenter.selectFrame(position);
            }
        });
        photoList.setAdapter(photoAdapter);
    }

    private void loadData() {
        // Registers for bus events so onEventMainThread can receive PhotoVideoFinishedEvent;
        // onDestroy removes the registration.
        Bus.subscribe(this);

        List<Transition> transitions = TransitionFactory.createAll();
        transitionAdapter.setTransitions(transitions);

        // Reads the list that start() put under PHOTO_LIST; the same list object goes to both the
        // adapter and the presenter.
        ArrayList<Photo> photos = this.getIntent().getParcelableArrayListExtra(PHOTO_LIST);
        photoAdapter.setPhotos(photos);

        musicPresenter = new MusicSelector(this);
        musicPresenter.refreshVisibility(this);
        // The presenter is built after both adapters are filled, and showFrame(0) starts the
        // screen on the first photo.
        videoPresenter = new PhotoVideoPresenterImpl(this, 360, photos);
        videoPresenter.showFrame(0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, not only on first launch.
        videoPresenter.startRecordingSoon();
    }

    /**
     * Closes the screen when the finished event is delivered on the main thread.
     */
    public void onEventMainThread(PhotoVideoFinishedEvent event) {
        finish();
    }

    //////////////////////////////////////////////
    /////////// INTERFACE ////////////////////////
    //////////////////////////////////////////////

    @Override
    public void setRedDotVisibility(int mode) {
        redDotView.setVisibility(mode);
    }

    @Override
    public MockRecorderView getRecorderView() {
        return recorderView;
    }

    @Override
    public void selectTransition(int index) {
        // Any running strip animation is stopped first so it doesn't keep scrolling while the
        // selection changes.
        cancelScrollAnimation();
        transitionAdapter.selectPosition(index);
    }

    @Override
    public int getCurrentPhotoIndex() {
        return photoAdapter.getSelectedPosition();
    }

    @Override
    public List<Photo> getCurrentAndNextPhotos() {
        return photoAdapter.getCurrentAndNextPhotos();
    }

    @Override
    public void selectPhoto(int index) {
        // The animation offset restarts at zero so the next animatePhotoScroll begins from the
        // start; only index 0 also jumps the list itself back to its first item.
        scrollOffset = 0;
        if(index == 0) {
            photoList.scrollToPosition(0);
        }
        cancelScrollAnimation();
        photoAdapter.selectPosition(index);
    }

    @Override
    public void scrollToTransition(Transition transition) {
        // The adapter marks the transition as selected and returns its position, which is then
        // scrolled into view.
        int pos = transitionAdapter.selectTransition(transition);
        transitionList.scrollToPosition(pos);
    }

    @Override
    public void setMusicNameVisibility(int mode) {
        musicNameView.setVisibility(mode);
    }

    @Override
    public void setMusicName(String name) {
        musicNameView.setText(name);
    }

    @Override
    public int getPlayButtonVisibility() {
        return playButton.getVisibility();
    }

    @Override
    public void setPlayButtonVisibility(int mode) {
        playButton.setVisibility(mode);
    }

    @Override
    public void showProgressDialog() {
        // A new dialog is created on each call; setCancelable(false) keeps the back key from
        // closing it.
        progressDialog = new RecordProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    public void setRecordProgress(int progress) {
        // Expects showProgressDialog to have run first, because progressDialog stays null until
        // then.
        progressDialog.setProgress(progress);
    }

    @Override
    public void dismissProgressDialog() {
        progressDialog.dismiss();
    }

    @Override
    public RecordProgressDialog getProgressDialog() {
        return progressDialog;
    }

    /**
     * scrollAnimator is null whenever no strip animation is running, and scrollOffset holds the
     * pixels that the current animation has scrolled so far.
     */
    ValueAnimator scrollAnimator;
    int scrollOffset = 0;
    @Override
    public void animatePhotoScroll(int durationInMilis) {
        // Negative durations are ignored; zero still animates, with no duration.
        if(durationInMilis < 0) {
            return;
        }
        int photoHeight = getResources().getDimensionPixelSize(R.dimen.photo_edit_video_photo_height);
        // The strip length is the item count times the photo height, which is used as each item's
        // width, minus the visible width of the parent. For example, 10 photos at 100 px in a 720
        // px parent leave 280 px to scroll.
        float distance = photoAdapter.getItemCount() * photoHeight - ((LinearLayout)photoList.getParent()).getWidth();
        // If every photo already fits, there is nothing to animate.
        if(distance <= 0) {
            return;
        }
        cancelScrollAnimation();
        // The animation starts from the current scrollOffset, so after a cancel it continues from
        // where the strip stopped instead of restarting at zero.
        scrollAnimator = ValueAnimator.ofInt(scrollOffset, (int)distance);
        scrollAnimator.setDuration(durationInMilis);
        scrollAnimator.setInterpolator(new LinearInterpolator());
        scrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int offset = (Integer) valueAnimator.getAnimatedValue();
                // scrollBy takes a relative step, so only the change since the last frame is
                // applied. For example, going from 120 to 150 scrolls by 30 px, and then
                // scrollOffset becomes 150.
                photoList.scrollBy(offset - scrollOffset, 0);
                scrollOffset = offset;
            }
        });
        scrollAnimator.start();
    }

    @Override
    public Photo getPhoto(int index) {
        return photoAdapter.getPhoto(index);
    }

    @Override
    public void cancelScrollAnimation() {
        // Can be called when nothing is running; setting the field to null marks that no animation
        // is active.
        if (scrollAnimator != null) {
            scrollAnimator.cancel();
            scrollAnimator = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result, including the music pick, goes to the video presenter.
        videoPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The presenter is told to return to its playback-ready state whenever the screen is no
        // longer visible.
        videoPresenter.showPlaybackReady();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Music is released and the bus subscription removed before the temporary record files are
        // cleared.
        videoPresenter.releaseMusic();
        Bus.unsubscribe(this);
        deleteTempFiles();
    }

    private void deleteTempFiles() {
        BackgroundThreadHelper.runInBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    // Deletion runs off the main thread; if the record directory can't be
                    // resolved, the error is reported instead of being thrown.
                    String path = StorageUtils.getRecordDir(null).getAbsolutePath();
                    FileUtils.deleteDirectory(path, false);
                } catch (ApiException e) {
                    ErrorReporter.report(e);
                }
            }
        });
    }

    //////////////////////////////////////////////
    /////////// HELPERS //////////////////////////
    //////////////////////////////////////////////
    private static final String PHOTO_LIST = "PHOTO_LIST";

    /**
     * Packs the photos under PHOTO_LIST, where loadData reads them back.
     */
    public static void start(Context context, ArrayList<Photo> photos) {
        Intent intent = new Intent(context, PhotoVideoActivity.class);
        intent.putParcelableArrayListExtra(PHOTO_LIST, photos);
        context.startActivity(intent);
    }
}
