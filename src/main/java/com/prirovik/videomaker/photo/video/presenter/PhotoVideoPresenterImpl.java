/*
 * Drives the photo video screen: it builds a PhotoFrameSequence of transitions between consecutive
 * photos, plays them in the view through a TimedFrameRecorder, and keeps the
 * DefaultMusicController in step with that playback. Play button visibility is the shared state.
 * Recorder start hides it, recorder finish shows it and stops the music, and the music controller
 * reads it back through this presenter, acting as its MusicSelectionView, to decide whether to
 * loop. startRecording, drawFrame and exportVideo each link a new RecordingTimeline both ways to
 * their recorder before starting it. Export writes all frames plus a still end frame to a file,
 * then hands off to ResultHandler and reports merge progress through the MergeCallback methods.
 */
package com.prirovik.videomaker.photo.video.presenter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;

import com.prirovik.videomaker.R;
import com.prirovik.videomaker.api.beans.MyVideo;
import com.prirovik.videomaker.photo.pickphoto.beans.Photo;
import com.prirovik.videomaker.photo.video.events.PhotoVideoFinishedEvent;
import com.prirovik.videomaker.photo.video.storage.OutputPathHelper;
import com.prirovik.videomaker.photo.video.transition.NoneTransition;
import com.prirovik.videomaker.photo.video.transition.Transition;
import com.prirovik.videomaker.photo.video.transition.TransitionFactory;
import com.prirovik.videomaker.photo.video.views.MusicSelectionView;
import com.prirovik.videomaker.photo.video.views.PhotoVideoActivity;
import com.prirovik.videomaker.photo.video.views.PhotoVideoView;
import com.prirovik.videomaker.preview.PreviewActivity;
import com.prirovik.videomaker.preview.presenter.ResultHandler;
import com.prirovik.videomaker.preview.view.MergeCallback;
import com.prirovik.videomaker.thread.BackgroundThreadHelper;
import com.prirovik.videomaker.thread.FileUtils;
import com.prirovik.videomaker.widgets.toast.ToastHelper;
import com.prirovik.videorecorder.bitmaprecorder.BitmapFileRecorder;
import com.prirovik.videorecorder.bitmaprecorder.RecordingTimeline;
import com.prirovik.videorecorder.bitmaprecorder.frame.Frame;
import com.prirovik.videorecorder.bitmaprecorder.mock.TimedFrameRecorder;
import com.prirovik.videorecorder.gl.RecorderListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter for {@link PhotoVideoView}
 */
public class PhotoVideoPresenterImpl implements PhotoVideoPresenter, MusicSelectionView, MergeCallback {
    // Per-pixel factor passed to the recorders, higher from API 23 on
    private static final int BITRATE_PER_PIXEL = Build.VERSION.SDK_INT < Build.VERSION_CODES.M ? 10 : 16;
    /**
     * Given this presenter as its MergeCallback; export hands it the finished file and the
     * selected music.
     */
    ResultHandler previewLauncher;

    private int photoSize;
    PhotoVideoActivity activity;
    PhotoVideoView view;
    private List<Photo> photos;
    private FrameSequence frameSequence;
    /**
     * estimatedDuration and startTime hold the merge progress estimate; showProgress sets them and
     * each postProgressUpdate tick reads them.
     */
    int estimatedDuration;
    long startTime;
    MusicController musicController;
    private TimedFrameRecorder recorder;
    private BitmapFileRecorder exportRecorder;
    String outputPath;
    /**
     * True only from initialize until the first startRecordingSoon call, so that call schedules
     * recording at most once per presenter.
     */
    private boolean ready;
    /**
     * Set by exportVideo and read by showProgress, so an export must come first for a non-zero
     * estimate.
     */
    private int totalDuration;

    public PhotoVideoPresenterImpl(PhotoVideoActivity activity, int size, List<Photo> photos) {
        this.activity = activity;
        this.view = activity;
        photoSize = size;
        this.photos = photos;
        initialize();
    }

    private void initialize() {
        frameSequence = new PhotoFrameSequence(photos);
        // Passes this presenter as the music view, so title updates and the loop check come back
        // through the methods below.
        musicController = new DefaultMusicController(this);
        previewLauncher = new ResultHandler(this);
        Bitmap frameBitmap = Bitmap.createBitmap(photoSize, photoSize, Bitmap.Config.ARGB_8888);
        // Preview recorder runs at 60 with a rate of size squared times BITRATE_PER_PIXEL, e.g. 360
        // gives 360*360*16 = 2073600 from API 23.
        recorder = new TimedFrameRecorder(frameBitmap, 60, photoSize * photoSize * BITRATE_PER_PIXEL);
        // Play button visibility tracks the preview recorder: hidden when it starts and shown when
        // it finishes. Stopping the music on finish also ends the controller's looping.
        recorder.setListener(new RecorderListener() {
            @Override
            public void onProgress(int progress, int length) {
            }

            @Override
            public void onStarted() {
                view.setPlayButtonVisibility(View.GONE);
            }

            @Override
            public void onFinished(boolean success) {
                view.setPlayButtonVisibility(View.VISIBLE);
                musicController.stop();
            }
        });
        view.getRecorderView().setRecorder(recorder);
        ready = true;
    }

    @Override
    public void startRecordingSoon() {
        if (ready) {
            ready = false;
            BackgroundThreadHelper.getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    startRecording();
                }
            }, 150);
        }
    }

    final void startRecording() {
        // Halts any current run before the recorder gets a fresh timeline that covers every frame,
        // starting from photo 0.
        stopRecorderIfRunning();

        RecordingTimeline timeline = new RecordingTimeline();
        timeline.setRecorder(recorder);
        recorder.setTimeline(timeline);
        timeline.setFrames(frameSequence.getFrames());
        view.selectPhoto(0);
        view.animatePhotoScroll(recorder.getTimeline().getDuration());
        recorder.start();
    }

    private void stopRecorderIfRunning() {
        if (recorder.isRecording()) {
            recorder.setStopped(true);
        }
    }

    @Override
    public void replaceFrame(int transitionIndex) {
        // transitionIndex selects a transition type from TransitionFactory. The slot replaced is
        // the view's current photo, which is the transition from that photo to the next one.
        view.selectTransition(transitionIndex);
        Transition transition = TransitionFactory.create(transitionIndex);
        int currentPhotoIndex = view.getCurrentPhotoIndex();
        List<Photo> currentAndNextPhotos = view.getCurrentAndNextPhotos();
        frameSequence.replaceTransition(transition, currentPhotoIndex, currentAndNextPhotos);
        drawFrame(currentPhotoIndex);
    }

    /**
     * Plays a single frame on its own timeline to preview one transition after it is selected or
     * replaced.
     */
    private void drawFrame(int index) {
        stopRecorderIfRunning();

        RecordingTimeline timeline = new RecordingTimeline();
        timeline.setRecorder(recorder);
        recorder.setTimeline(timeline);
        timeline.addFrame(frameSequence.getFrame(index));
        recorder.start();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The controller must handle the result first, so the selection is current when
        // onMusicPicked checks it.
        musicController.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 1:
                // Runs for request 1 whatever the result code. After a cancelled pick an earlier
                // selection is still set, so playback restarts with it.
                onMusicPicked();
                break;
        }
    }

    private void onMusicPicked() {
        if (musicController.getSelectedMusic() != null) {
            startRecording();
            musicController.play();
        }
    }

    @Override
    public void togglePlayback() {
        // A visible play button means playback is paused, so the tap starts or continues it.
        if (view.getPlayButtonVisibility() == View.VISIBLE) {
            startPlayback();
        } else {
            pausePlayback();
        }
    }

    private void startPlayback() {
        view.setPlayButtonVisibility(View.GONE);
        // When the recorder is mid-run, it resumes and the scroll animates only the remaining
        // time; for example, a duration of 12000 with 4000 elapsed gives 8000. Otherwise playback
        // restarts from the first frame.
        if (recorder.isRecording()) {
            int elapsed = recorder.getElapsedTime();
            recorder.resume();
            view.animatePhotoScroll(recorder.getTimeline().getDuration() - elapsed);
        } else {
            startRecording();
        }
        musicController.play();
    }

    private void pausePlayback() {
        view.setPlayButtonVisibility(View.VISIBLE);
        view.cancelScrollAnimation();
        recorder.pause();
        musicController.pause();
    }

    @Override
    public void showFrame(int position) {
        view.selectPhoto(position);
        Transition transition = frameSequence.getTransition(position);
        view.scrollToTransition(transition);
    }

    @Override
    public void selectFrame(int index) {
        showFrame(index);
        drawFrame(index);
    }

    @Override
    public void showPlaybackReady() {
        pausePlayback();
    }

    @Override
    public void setMusicTitle(String musicName) {
        view.setMusicNameVisibility(View.VISIBLE);
        view.setMusicName(musicName);
    }

    @Override
    public void hideMusicName() {
        view.setMusicNameVisibility(View.GONE);
    }

    @Override
    public int getPlayButtonVisibility() {
        // DefaultMusicController loops music while it is GONE.
        return view.getPlayButtonVisibility();
    }

    @Override
    public void releaseMusic() {
        musicController.release();
    }

    @Override
    public void exportVideo(int size) {
        // An export already in progress makes further calls do nothing.
        if (exportRecorder != null && exportRecorder.isRecording()) {
            return;
        }
        // Pausing shows the play button, which also keeps the music controller from looping during
        // export.
        pausePlayback();
        outputPath = OutputPathHelper.getOutputPath();
        Bitmap frame = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        // The bitrate argument uses the same per-pixel factor: size 720 gives 720*720*16 = 8294400
        // from API 23, and 5184000 before it.
        exportRecorder = new BitmapFileRecorder(outputPath, frame, 30, size * size * BITRATE_PER_PIXEL);
        exportRecorder.setListener(new RecorderListener() {
            @Override
            public void onProgress(int progress, int length) {
                // The view is touched only while the dialog is showing and the activity is not
                // finishing.
                if (view.getProgressDialog() != null && view.getProgressDialog().isShowing() && !activity.isFinishing()) {
                    updateProgress(progress, length);
                }
            }

            @Override
            public void onStarted() {
                view.showProgressDialog();
            }

            @Override
            public void onFinished(boolean success) {
                if (success) {
                    MyVideo output = new MyVideo();
                    output.setVideoFilePath(outputPath);
                    // On success, the file and the selected music, possibly null, go to
                    // ResultHandler, and the dialog stays up for the merge phase.
                    previewLauncher.prepare(musicController.getSelectedMusic(), output);
                } else {
                    ToastHelper.show(R.string.photo_photo_video_record_failure);
                    if (view.getProgressDialog() != null && view.getProgressDialog().isShowing() && !activity.isFinishing()) {
                        view.dismissProgressDialog();
                    }
                }
            }
        });

        RecordingTimeline timeline = new RecordingTimeline();
        timeline.setRecorder(exportRecorder);
        exportRecorder.setTimeline(timeline);
        timeline.setFrames(frameSequence.getFrames());
        // A still frame of the first photo closes the video after the last transition.
        Frame endFrame = buildEndFrame();
        timeline.addFrame(endFrame);
        // The timeline duration already includes the final frame; it is the base for the merge
        // estimate.
        totalDuration = timeline.getDuration(); // duration of the entire video
        exportRecorder.start();
    }

    private void updateProgress(int progress, int length) {
        // Recording fills 0 to 100, or 0 to 80 with music so that merge progress can fill the
        // rest. For example, 50 of 100 gives 50, or 40 with music.
        int result = (int) (((float) progress) / length * 100);
        // A length of 0 gives infinity, which casts to Integer.MAX_VALUE and is clamped here; 0 of
        // 0 gives NaN, which casts to 0.
        if (result > 100) {
            result = 100;
        }

        if (musicController.getSelectedMusic() != null) {
            result *= 0.8f;
        }

        view.setRecordProgress(result);
    }

    private Frame buildEndFrame() {
        // NoneTransition gets one photo, so the second source passed to buildAnimation is null.
        Transition transition = new NoneTransition();
        List<Photo> photos = new ArrayList<>();
        photos.add(view.getPhoto(0));
        return frameSequence.createFrame(transition, photos);
    }

    @Override
    public void showProgress() {
        // Progress is simulated only when music is selected, since only then was recording capped
        // at 80.
        if (musicController.getSelectedMusic() != null) {
            // The merge is estimated at a tenth of the video's duration; for example, 20000 gives
            // 2000.
            estimatedDuration = (int) (totalDuration * 0.1f);
            startTime = System.currentTimeMillis();
            postProgressUpdate();
        }
    }

    final void postProgressUpdate() {
        // Every 100 ms, elapsed time is mapped onto 80 to 100. With an estimate of 2000, 1000
        // elapsed gives 80 + 10 = 90, and polling stops at 100 or once the dialog is gone.
        BackgroundThreadHelper.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                float currentProgress = (System.currentTimeMillis() - startTime);
                currentProgress = currentProgress / estimatedDuration;
                currentProgress *= 100;
                currentProgress *= 0.2f;
                int progress = (int) currentProgress + 80;
                if (progress > 100) {
                    progress = 100;
                }
                view.setRecordProgress(progress);
                if (progress < 100 && view.getProgressDialog() != null && view.getProgressDialog().isShowing()) {
                    postProgressUpdate();
                }
            }
        }, 100);
    }

    @Override
    public void onProcessed(boolean success, MyVideo video) {
        if (view.getProgressDialog() != null && view.getProgressDialog().isShowing() && !activity.isFinishing()) {
            view.dismissProgressDialog();
        }
        if (success) {
            FileUtils.scanMediaFile(activity, video.getVideoFilePath());
            PreviewActivity.start(activity, video, "FROM_PHOTO_VIDEO");
            new PhotoVideoFinishedEvent().post();
        } else {
            ToastHelper.show(R.string.photo_edit_video_merge_failure);
        }
    }
}
