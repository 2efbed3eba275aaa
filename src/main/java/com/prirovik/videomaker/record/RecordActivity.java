/*
 * Runs one recording session in a fixed order: the permission check, then setupCamera, then
 * showCamera once both setup and onResume have happened. The first record tap shows a countdown;
 * its end sets started and starts the recorder, and later taps toggle recording through
 * stopRecording(true) and startRecording. The recorder's state callback drives the timer, the
 * music player and a 100 ms progress tick that calls done at sixty seconds. done stops or closes
 * the recorder, and onRecordingFinished opens the preview with the file and music as FROM_RECORD
 * unless the activity is finishing.
 */
package com.prirovik.videomaker.record;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.prirovik.videomaker.R;
import com.prirovik.videomaker.StorageUtils;
import com.prirovik.videomaker.api.beans.Audio;
import com.prirovik.videomaker.api.beans.LocalAudio;
import com.prirovik.videomaker.api.beans.MyVideo;
import com.prirovik.videomaker.base.BaseAppCompatActivity;
import com.prirovik.videomaker.permission.CameraAudioPermission;
import com.prirovik.videomaker.permission.callback.PermissionResultCallback;
import com.prirovik.videomaker.player.AudioPlayer;
import com.prirovik.videomaker.preferences.AppPreferences;
import com.prirovik.videomaker.preview.PreviewActivity;
import com.prirovik.videomaker.record.filters.FilterGuide;
import com.prirovik.videomaker.record.filters.NullFilterFactory;
import com.prirovik.videomaker.tracking.RecordCameraEvents;
import com.prirovik.videomaker.tracking.RecordMusicTypeEvents;
import com.prirovik.videomaker.views.CountDownImageView;
import com.prirovik.videomaker.views.CountDownListener;
import com.prirovik.videomaker.views.FunProgressView;
import com.prirovik.videomaker.views.TimeLapseView;
import com.prirovik.videorecorder.gl.RecorderCallback;

/**
 * The record screen: camera preview with swipeable filters, a 3-2-1 countdown before the first
 * take, pause and resume, and the picked music playing while recording. Done hands the video to
 * the preview, which merges the music and saves it.
 */
public class RecordActivity extends BaseAppCompatActivity implements CameraListener, RecorderCallback,
        CountDownListener, RotationCallback, PermissionResultCallback {

    private static final String EXTRA_AUDIO = "AUDIO";
    private static final int REQUEST_CAMERA_AUDIO = 1;
    private static final int COUNT_DOWN = 3;
    /**
     * The progress bar fills over this time, and recording ends when it is full.
     */
    static final long MAX_RECORD_MS = 60000;
    /**
     * How often progressTick redraws; a full 60000 ms take gives about 600 ticks.
     */
    private static final long PROGRESS_INTERVAL_MS = 100;

    private GLCameraView cameraView;
    private FilterGuide filterGuide;
    private TextView filterName;
    private CountDownImageView countDown;
    private TimeLapseView timeLapse;
    private FunProgressView progressView;
    private TextView recordButton;
    private TextView doneButton;
    private TextView switchButton;

    private Audio audio;
    /**
     * File the recorder writes to, chosen once in setupCamera from a timestamp name and later
     * handed to the preview.
     */
    private String recordPath;
    private AppPreferences preferences;
    private CameraAudioPermission permission;
    private RotationDetector rotationDetector;
    private FilterController filterController;
    private AudioPlayer player;
    /**
     * Loaded from preferences and written back on every switch, so the next session opens the same
     * camera.
     */
    private boolean faceFront;
    /**
     * Set at the end of setupCamera. With resumed, it decides whether setupCamera or onResume
     * calls showCamera, as permission may come before or after onResume.
     */
    private boolean cameraReady;
    private boolean resumed;
    // A take has started; from then on the camera stays as it is until done.
    private boolean started;
    /**
     * Set by done so that a second done, or a record tap, is ignored from then on.
     */
    private boolean finishing;
    // Frames are going into the file (as the recorder reports), and since when.
    private boolean recording;
    /**
     * Tells the first segment, which restarts the timer, from later ones, which resume it.
     */
    private boolean firstTake = true;
    /**
     * Sum of the closed segments in ms; segmentStart is the elapsedRealtime at which the current
     * segment began.
     */
    private long recordedMs;
    private long segmentStart;

    /**
     * Example: 45000 ms already closed plus 3000 ms in the current segment fill 48000/60000 = 0.8
     * of the bar. At 60000 the tick calls done instead of scheduling itself again.
     */
    private final Runnable progressTick = new Runnable() {
        @Override
        public void run() {
            long elapsed = getRecordedMs();
            // Capped at 1 because the last tick can fall a little past 60000 ms.
            progressView.setProgress(Math.min(1f, (float) elapsed / MAX_RECORD_MS));
            if (elapsed >= MAX_RECORD_MS) {
                done();
            } else {
                progressView.postDelayed(this, PROGRESS_INTERVAL_MS);
            }
        }
    };

    /**
     * audio is the picked music, or null to record with the microphone.
     */
    public static void start(Context context, Audio audio) {
        Intent intent = new Intent(context, RecordActivity.class);
        // Without music the extra is left out and onCreate reads null.
        if (audio != null) {
            intent.putExtra(EXTRA_AUDIO, audio);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record);
        audio = (Audio) getIntent().getSerializableExtra(EXTRA_AUDIO);
        preferences = new AppPreferences(this);
        setupViews();

        // setupCamera runs now if permission is already held, otherwise from
        // onRequestPermissionsResult.
        permission = new CameraAudioPermission(this, this);
        if (permission.hasPermission()) {
            setupCamera();
        } else {
            permission.requestPermission(REQUEST_CAMERA_AUDIO);
        }
    }

    private void setupViews() {
        cameraView = (GLCameraView) findViewById(R.id.record_camera);
        filterGuide = (FilterGuide) findViewById(R.id.record_filter_guide);
        filterName = (TextView) findViewById(R.id.record_filter_name);
        countDown = (CountDownImageView) findViewById(R.id.record_countdown);
        timeLapse = (TimeLapseView) findViewById(R.id.record_time);
        progressView = (FunProgressView) findViewById(R.id.record_progress);
        recordButton = (TextView) findViewById(R.id.record_button);
        doneButton = (TextView) findViewById(R.id.record_done);
        switchButton = (TextView) findViewById(R.id.record_switch_camera);

        findViewById(R.id.record_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        switchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchCamera();
            }
        });
        recordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRecordClick();
            }
        });
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                done();
            }
        });
    }

    private void setupCamera() {
        faceFront = preferences.getFaceFront().get();
        cameraView.setCameraViewCallback(this);
        cameraView.setVideoRecorderCallback(this);
        // Portrait is assumed at first; onOrientationChanged changes it later.
        cameraView.setFaceFront(faceFront);
        cameraView.setPortrait(true);

        FilterEntry entry = new FilterEntry();
        entry.filter = NullFilterFactory.INSTANCE.createFilter(this);
        // The same path goes to the recorder through the entry and is kept in recordPath for the
        // preview.
        entry.outputPath = recordPath = StorageUtils.getRecordPath(StorageUtils.getTimestampName());
        cameraView.setup(entry);

        filterController = new FilterController(this, cameraView, filterName);
        // Touches on the camera view go to FilterController, which changes the filter.
        cameraView.setOnTouchListener(filterController);

        rotationDetector = new RotationDetector(this, false);
        rotationDetector.setListener(this);

        if (audio != null) {
            // The player is made from the audio's download path now, but it plays only when the
            // recorder reports recording.
            player = new AudioPlayer(audio.getDownloadPath());
        }
        cameraReady = true;
        // If onResume has already run, as when permission was granted through a dialog, the camera
        // is shown here; otherwise onResume does it.
        if (resumed) {
            showCamera();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Other request codes are ignored, and the outcome is read from hasPermission rather than
        // from grantResults.
        if (requestCode != REQUEST_CAMERA_AUDIO) return;
        if (permission.hasPermission()) {
            setupCamera();
        } else {
            Toast.makeText(this, R.string.record_permission_denied, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    public void showRationale(int requestCode, String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        // The rationale is shown as a toast and the screen closes instead of asking again.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        if (cameraReady) {
            showCamera();
        }
    }

    private void showCamera() {
        cameraView.show();
        rotationDetector.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
        if (cameraReady) {
            // A countdown in progress is dropped, so the camera can be switched again; a take in
            // progress is finished with the camera.
            countDown.setVisibility(View.GONE);
            switchButton.setEnabled(!started);
            rotationDetector.stop();
            cameraView.hide();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes any pending tick so the progress bar is not updated after destroy.
        progressView.removeCallbacks(progressTick);
        if (player != null) {
            player.release();
            player = null;
        }
    }

    final void switchCamera() {
        // Refused before setup and once a take has started, matching the disabled switch button.
        if (!cameraReady || started) return;
        faceFront = !faceFront;
        preferences.getFaceFront().set(faceFront);
        if (faceFront) {
            RecordCameraEvents.trackFront();
        } else {
            RecordCameraEvents.trackBack();
        }
        cameraView.setFaceFront(faceFront);
        // The camera is opened again when the surface comes back.
        cameraView.hide();
        cameraView.show();
    }

    final void onRecordClick() {
        // Ignored before setup, after done, and while the countdown is showing. Before the first
        // take a tap only starts the countdown; afterwards each tap calls stopRecording(true)
        // while recording and startRecording while not.
        if (!cameraReady || finishing || countDown.getVisibility() == View.VISIBLE) return;
        if (!started) {
            filterGuide.setVisibility(View.GONE);
            switchButton.setEnabled(false);
            countDown.setMax(COUNT_DOWN);
            countDown.setListener(this);
            countDown.setVisibility(View.VISIBLE);
        } else if (cameraView.isRecording()) {
            cameraView.stopRecording(true);
        } else {
            cameraView.startRecording(isWithAudio());
        }
    }

    @Override
    public void onCountDownFinished(CountDownImageView v) {
        // started is set only here, so done and the pause and resume taps work only after the
        // countdown ends.
        started = true;
        trackMusicType();
        cameraView.startRecording(isWithAudio());
    }

    final void done() {
        // Does nothing before the first take or when already finishing, so the button and the
        // progress tick can't both finish the session.
        if (!started || finishing) return;
        finishing = true;
        progressView.removeCallbacks(progressTick);
        // Here stopRecording is passed false, unlike the pause tap, which passes true.
        if (cameraView.isRecording()) {
            cameraView.stopRecording(false);
        } else {
            // Paused: closing the camera finishes the recorder, which then reports the end.
            cameraView.hide();
        }
    }

    /**
     * The microphone is recorded only without music; picked music is merged in afterwards.
     */
    private boolean isWithAudio() {
        return audio == null;
    }

    private void trackMusicType() {
        // Microphone-only takes are not tracked.
        if (audio == null) return;
        if (Audio.isDubs(audio)) {
            RecordMusicTypeEvents.trackDubs();
        } else if (LocalAudio.isLocal(audio)) {
            RecordMusicTypeEvents.trackLocal();
        } else {
            RecordMusicTypeEvents.trackMusic();
        }
    }

    private long getRecordedMs() {
        // Example: closed segments totalling 40000 ms and a current one started 5000 ms ago give
        // 45000.
        if (recording) {
            return recordedMs + SystemClock.elapsedRealtime() - segmentStart;
        }
        return recordedMs;
    }

    /*for camera*/
    @Override
    public void onStateChanged(boolean previewing, boolean recording) {
        // Shows pause while recording, resume when stopped after a take has started, and start
        // before that.
        recordButton.setSelected(recording);
        recordButton.setText(recording ? R.string.record_pause
                : started ? R.string.record_resume : R.string.record_start);
    }

    @Override
    public void onError(Exception e) {
        // Any camera error closes the screen.
        Toast.makeText(this, R.string.record_camera_failed, Toast.LENGTH_SHORT).show();
        finish();
    }

    /*for recorder*/
    @Override
    public void onRecordingStateChanged(boolean recording) {
        // Stored before the branches, because getRecordedMs reads it on every tick.
        this.recording = recording;
        if (recording) {
            if (firstTake) {
                firstTake = false;
                timeLapse.restart();
            } else {
                timeLapse.resume();
            }
            // Timed from the recorder's report rather than from the tap, so the countdown and any
            // camera delay are not counted.
            segmentStart = SystemClock.elapsedRealtime();
            doneButton.setEnabled(true);
            if (player != null) {
                player.play();
            }
            // Removing before posting keeps a single tick chain even if the recorder reports a
            // start twice.
            progressView.removeCallbacks(progressTick);
            progressView.post(progressTick);
        } else {
            // Closes the segment: one started at 10000 and ended at 16000 adds 6000 ms.
            recordedMs += SystemClock.elapsedRealtime() - segmentStart;
            timeLapse.pause();
            if (player != null) {
                player.pause();
            }
            progressView.removeCallbacks(progressTick);
        }
    }

    @Override
    public void onRecordingFinished() {
        if (player != null) {
            // stop pauses and rewinds, so the music is not left playing whether or not the preview
            // opens.
            player.stop();
        }
        // Leaving (close, back or a camera error): the take is dropped and nothing else opens.
        if (isFinishing()) return;
        // The preview gets the raw recording and the music; with FROM_RECORD it merges and saves
        // them before showing the video.
        PreviewActivity.start(this, new MyVideo(recordPath, audio), "FROM_RECORD");
        finish();
    }

    /*for rotation*/
    @Override
    public void onOrientationChanged(int orientation) {
        // Only 0 counts as portrait; any other reported rotation turns the preview to landscape.
        cameraView.setPortrait(orientation == 0);
    }
}
