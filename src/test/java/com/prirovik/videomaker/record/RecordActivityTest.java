/*
 * Robolectric tests that drive RecordActivity through granting camera and microphone access,
 * opening the camera, swiping filters, the countdown and pause/resume timer, the one-minute limit,
 * done and close, turning the phone, and handing the take on to PreviewActivity and My videos.
 * setUp registers a back camera as id 0 and a front camera as id 1, an accelerometer, and a
 * media-info provider before each test. The helpers simulate what the window and GL thread would
 * do: surface() replays the surface callbacks, and openCamera() adds the renderer's texture. Most
 * tests call grant() before launching and openCamera() before touching any control, since
 * recording and switching act on an open camera.
 */
package com.prirovik.videomaker.record;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.TextView;

import com.prirovik.videomaker.MainActivity;
import com.prirovik.videomaker.R;
import com.prirovik.videomaker.StorageUtils;
import com.prirovik.videomaker.TestMedia;
import com.prirovik.videomaker.api.beans.Audio;
import com.prirovik.videomaker.api.beans.LocalAudio;
import com.prirovik.videomaker.api.beans.MyVideo;
import com.prirovik.videomaker.preferences.AppPreferences;
import com.prirovik.videomaker.preview.PreviewActivity;
import com.prirovik.videomaker.videos.data.MyVideoRepository;
import com.prirovik.videorecorder.gl.RecorderCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.Callable;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RecordActivityTest {

    /**
     * Application context shared by the preferences, the sensor manager and the launch intents.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestMedia.setUp();
        // Starts from an empty camera list so that only the two cameras added below exist; the
        // assertions on getLastOpenedCameraId rely on id 0 being the back face and id 1 the front
        // face.
        ShadowCamera.clearCameraInfo();
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        front.orientation = 270;
        ShadowCamera.addCameraInfo(1, front);
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // Gives getDefaultSensor an accelerometer to return, so the activity has a sensor to
        // listen to and turningThePhoneTurnsThePreview can send events to it.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        // Any data source a MediaPlayer is given reports a 1000 ms duration and no preparation
        // delay, so music handed to the record screen can be prepared.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    /**
     * Grants exactly the pair the activity asks for; tests that skip this see the permission
     * request instead of the camera.
     */
    private void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO);
    }

    private RecordActivity launch(Audio audio) {
        Intent intent = new Intent(app, RecordActivity.class);
        // A null audio leaves the extra out, which is what the shoot-first button sends for a take
        // without music.
        if (audio != null) intent.putExtra("AUDIO", audio);
        // setup() runs create, start and resume, so the permission request and the surface
        // callbacks are already registered when this returns.
        return Robolectric.buildActivity(RecordActivity.class, intent).setup().get();
    }

    private static GLCameraView camera(RecordActivity activity) {
        return (GLCameraView) activity.findViewById(R.id.record_camera);
    }

    /**
     * What the window does when the camera view's surface comes and goes.
     */
    private static void surface(RecordActivity activity, boolean created) {
        // Reaches Robolectric's shadow of the GLCameraView's inner surface view to get at its
        // surface holder.
        ShadowSurfaceView surface = Shadow.extract(camera(activity).glSurface);
        ShadowSurfaceView.FakeSurfaceHolder holder = surface.getFakeSurfaceHolder();
        // Calls every registered callback, in the way the window does when the surface appears or
        // goes.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            if (created) {
                callback.surfaceCreated(holder);
            } else {
                callback.surfaceDestroyed(holder);
            }
        }
    }

    /**
     * Opens the camera as the surface and then the renderer's texture (made on the GL thread,
     * which has no GL here) come up.
     */
    private static void openCamera(RecordActivity activity) {
        surface(activity, true);
        // Calls the texture callback directly with texture name 0, in place of the GL thread that
        // would normally make the texture and report it.
        camera(activity).onSurfaceTextureCreated(new SurfaceTexture(0));
    }

    private static String text(RecordActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void idle() {
        // Runs the main-looper work that is due, letting posted UI updates and delayed steps such
        // as the countdown complete.
        shadowOf(getMainLooper()).idle();
    }

    private static void startRecording(RecordActivity activity) {
        // The first press only starts the countdown; recording begins once the looper has run it.
        activity.findViewById(R.id.record_button).performClick();
        idle();
    }

    @Test
    public void shootFirstOpensTheRecordScreenAfterCameraAndAudioPermission() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_shoot_first).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(RecordActivity.class.getName(), intent.getComponent().getClassName());
        // The shoot-first path carries no music.
        assertNull(intent.getSerializableExtra("AUDIO"));

        RecordActivity activity = Robolectric.buildActivity(RecordActivity.class, intent).setup().get();
        // Launching without the permissions asks for camera and microphone, in that order.
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.CAMERA, asked[0]);
        assertEquals(Manifest.permission.RECORD_AUDIO, asked[1]);
        // Before the grant the camera view has no children.
        assertEquals(0, camera(activity).getChildCount());

        grant();
        // Result 0 is PackageManager.PERMISSION_GRANTED for both entries, as the system reports
        // once the grant above has taken effect.
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode,
                asked, new int[]{0, 0});
        openCamera(activity);
        // The front camera by default.
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        assertTrue(camera(activity).isPreviewing());
    }

    @Test
    public void theCameraFacesAsSavedAndSwitchingReopensTheOtherFace() {
        grant();
        // A saved false means the back face, so the first open uses camera id 0.
        new AppPreferences(app).getFaceFront().set(false);
        RecordActivity activity = launch(null);
        openCamera(activity);
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());

        // Switching takes effect when the surface is destroyed and created again, which reopens
        // the camera with the other face and saves the new choice.
        activity.findViewById(R.id.record_switch_camera).performClick();
        surface(activity, false);
        surface(activity, true);
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        assertTrue(new AppPreferences(app).getFaceFront().get());
    }

    /**
     * Synthesizes a horizontal swipe of dx pixels at y 300: a down event, four moves 10 ms apart
     * and an up at 50 ms. A leftward swipe starts at x 400 and a rightward one at 100, so the
     * finger stays at positive x; for dx -300 the moves go 325, 250, 175, 100.
     */
    private static void fling(View view, float dx) {
        long t = SystemClock.uptimeMillis();
        float x = dx < 0 ? 400 : 100;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 300, 0));
        for (int i = 1; i <= 4; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x + dx * i / 4, 300, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x + dx, 300, 0));
    }

    @Test
    public void swipingChangesTheFilterAndShowsItsName() {
        grant();
        RecordActivity activity = launch(null);
        openCamera(activity);
        View name = activity.findViewById(R.id.record_filter_name);
        // The filter name stays hidden until a swipe changes the filter.
        assertEquals(View.GONE, name.getVisibility());

        // A rightward swipe from the starting filter lands on Gray, which the leftward loop below
        // shows comes just before Original.
        fling(camera(activity), 300);
        assertEquals(View.VISIBLE, name.getVisibility());
        assertEquals("Gray", text(activity, R.id.record_filter_name));
        // Two seconds of looper time later the name has hidden itself again.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.GONE, name.getVisibility());

        // Leftwards from gray goes through the whole list and round again.
        String[] names = {"Original", "Foggy Green", "Fresh", "Memory", "Moonlight", "Sweet", "Wine",
                "Pink", "Gray"};
        // Nine leftward swipes visit every name once and end back on Gray, so the list wraps at
        // both ends.
        for (String expected : names) {
            fling(camera(activity), -300);
            assertEquals(expected, text(activity, R.id.record_filter_name));
        }
    }

    @Test
    public void theCountdownStartsRecordingAndPauseAndResumeDriveTheTimer() throws Exception {
        grant();
        RecordActivity activity = launch(null);
        openCamera(activity);
        View countDown = activity.findViewById(R.id.record_countdown);
        // Uptime before the press, used to check how long the countdown held recording back.
        long start = SystemClock.uptimeMillis();

        activity.findViewById(R.id.record_button).performClick();
        assertEquals(View.VISIBLE, countDown.getVisibility());
        assertFalse(camera(activity).isRecording());
        // The switch button is disabled while the countdown runs.
        assertFalse(activity.findViewById(R.id.record_switch_camera).isEnabled());
        idle();
        assertEquals(View.GONE, countDown.getVisibility());
        assertTrue(camera(activity).isRecording());
        // Recording begins only after at least 3000 ms of looper time, so the countdown covers
        // three seconds or more.
        assertTrue(SystemClock.uptimeMillis() - start >= 3000);
        assertEquals("Pause", text(activity, R.id.record_button));
        // Done becomes usable once recording has started.
        assertTrue(activity.findViewById(R.id.record_done).isEnabled());

        // The timer reads the wall clock, so real seconds pass here.
        Thread.sleep(1100);
        // Advances the looper so the timer's scheduled tick redraws the label after the real
        // second has passed.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("00:01", text(activity, R.id.record_time));

        // A press while recording pauses the take and turns the button into Resume.
        activity.findViewById(R.id.record_button).performClick();
        idle();
        assertFalse(camera(activity).isRecording());
        assertEquals("Resume", text(activity, R.id.record_button));
        Thread.sleep(1100);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Time spent paused is not counted: after another real second the label still reads 00:01.
        assertEquals("00:01", text(activity, R.id.record_time));

        activity.findViewById(R.id.record_button).performClick();
        idle();
        // A press while paused resumes recording; 1.1 s plus 1.0 s of recording gives 00:02.
        assertTrue(camera(activity).isRecording());
        Thread.sleep(1000);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("00:02", text(activity, R.id.record_time));
    }

    @Test
    public void theProgressBarFillsOverAMinuteAndThenTheTakeEnds() throws Exception {
        grant();
        RecordActivity activity = launch(null);
        openCamera(activity);
        startRecording(activity);
        // The progress thumb moves through its translationX as the take goes on.
        View thumb = activity.findViewById(R.id._seek_bar);
        float atStart = thumb.getTranslationX();

        // After 30 s of looper time the thumb has moved and the take is still recording.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(30));
        float halfway = thumb.getTranslationX();
        assertTrue(halfway > atStart);
        assertTrue(camera(activity).isRecording());

        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(30));
        // At 60 s in all the take stops by itself.
        assertFalse(camera(activity).isRecording());
        // Full: as far again from the start as halfway.
        assertEquals(halfway - atStart, thumb.getTranslationX() - halfway, 2f);
        // A take that reaches the limit is handed on to the preview in the same way as one ended
        // with done.
        waitForPreview(activity);
    }

    @Test
    public void doneAfterAPauseFinishesTheTakeAsTheCameraCloses() throws Exception {
        grant();
        RecordActivity activity = launch(null);
        openCamera(activity);
        startRecording(activity);
        // This second press pauses the take before done is pressed.
        activity.findViewById(R.id.record_button).performClick();
        idle();

        activity.findViewById(R.id.record_done).performClick();
        // Done hides the camera view at once, which takes away its surface.
        assertEquals(View.GONE, camera(activity).getVisibility());
        // The take is finished only as the surface goes and the camera closes, after which the
        // preview is started.
        surface(activity, false);
        waitForPreview(activity);
    }

    @Test
    public void closeDuringATakeDropsItAndOpensNothing() throws Exception {
        grant();
        // No music extra; the controller is kept so the test can pause the activity.
        ActivityController<RecordActivity> controller = Robolectric.buildActivity(RecordActivity.class).setup();
        final RecordActivity activity = controller.get();
        openCamera(activity);
        startRecording(activity);
        final boolean[] reported = {false};
        // Replaces the recorder callback with one that still forwards both events to the activity
        // but also records that the finish was reported, so the test can wait for it.
        camera(activity).setVideoRecorderCallback(new RecorderCallback() {
            @Override
            public void onRecordingStateChanged(boolean recording) {
                activity.onRecordingStateChanged(recording);
            }

            @Override
            public void onRecordingFinished() {
                activity.onRecordingFinished();
                reported[0] = true;
            }
        });

        // Close, then pause and surface loss, end the take; the activity finishes without starting
        // the preview.
        activity.findViewById(R.id.record_close).performClick();
        controller.pause();
        surface(activity, false);
        TestMedia.waitFor(() -> reported[0]);
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void leavingDuringTheCountdownLetsTheCameraBeSwitchedAgain() {
        grant();
        ActivityController<RecordActivity> controller = Robolectric.buildActivity(RecordActivity.class).setup();
        RecordActivity activity = controller.get();
        openCamera(activity);
        View switchButton = activity.findViewById(R.id.record_switch_camera);
        // Pressing record starts the countdown and disables switching.
        activity.findViewById(R.id.record_button).performClick();
        assertFalse(switchButton.isEnabled());

        // Leaving and coming back while the countdown runs cancels it: after idling nothing is
        // recording and switching is enabled again.
        controller.pause().stop().restart().start().resume();
        idle();
        assertFalse(camera(activity).isRecording());
        assertTrue(switchButton.isEnabled());
    }

    @Test
    public void turningThePhoneTurnsThePreview() {
        grant();
        // The back camera is chosen so the measurements below run against its orientation.
        new AppPreferences(app).getFaceFront().set(false);
        RecordActivity activity = launch(null);
        openCamera(activity);
        View preview = camera(activity).glSurface;
        // Measures the preview at an exact 480 by 800 each time, so only the picture's orientation
        // can change the measured width.
        int width = View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY);
        int height = View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY);
        preview.measure(width, height);
        int portraitWidth = preview.getMeasuredWidth();

        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // Turned to the left: gravity along the screen's x axis.
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(accelerometer, new float[]{9.8f, 0, 0}).build());
        idle();
        preview.measure(width, height);
        // A landscape picture covers the same height with a wider view.
        assertTrue(preview.getMeasuredWidth() > portraitWidth);

        // Upright again (a little tilted: exactly 0 degrees changes nothing).
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(accelerometer, new float[]{0.5f, 9.8f, 0}).build());
        idle();
        preview.measure(width, height);
        // Back in portrait the view measures the same width as at the start.
        assertEquals(portraitWidth, preview.getMeasuredWidth());
    }

    /**
     * Records a take and presses done; the recording file is made with ffmpeg, as the encoder
     * cannot run here. Returns the started preview once it has processed the video.
     */
    private PreviewActivity recordAndFinish(RecordActivity activity) throws Exception {
        openCamera(activity);
        startRecording(activity);
        // Done is pressed while still recording, without a pause.
        activity.findViewById(R.id.record_done).performClick();
        Intent intent = waitForPreview(activity);
        MyVideo video = (MyVideo) intent.getSerializableExtra("VIDEO");
        // The recorder writes the take to a file ending in .record.mp4.
        assertTrue(video.getVideoFilePath().endsWith(".record.mp4"));
        // Writes a real video file at the path the recorder chose, before the preview opens it.
        TestMedia.video(new File(video.getVideoFilePath()), 2);

        final PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class, intent).setup().get();
        // The preview is done processing once its wait container is gone.
        TestMedia.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return preview.findViewById(R.id.fun_action_bar_wait_container).getVisibility() == View.GONE;
            }
        });
        return preview;
    }

    /**
     * Waits for the recorder to finish, and checks the record screen handed on to the preview.
     */
    private static Intent waitForPreview(final RecordActivity activity) throws Exception {
        // Polls until the activity is finishing, which happens only after the recorder reports the
        // end of the take.
        TestMedia.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), intent.getComponent().getClassName());
        // The FROM extra tells the preview that the video came from the record screen.
        assertEquals("FROM_RECORD", intent.getStringExtra("FROM"));
        return intent;
    }

    /**
     * Finds a saved video by file name among those the repository loads, failing the test if none
     * matches.
     */
    private static MyVideo myVideo(String name) {
        for (MyVideo video : new MyVideoRepository().loadMyVideos()) {
            if (new File(video.getVideoFilePath()).getName().equals(name)) {
                return video;
            }
        }
        throw new AssertionError(name + " not in My videos");
    }

    @Test
    public void doneOpensThePreviewAndTheVideoLandsInMyVideos() throws Exception {
        grant();
        RecordActivity activity = launch(null);
        String recordName = new File(((MyVideo) recordAndFinish(activity).getIntent()
                .getSerializableExtra("VIDEO")).getVideoFilePath()).getName();

        // The saved copy's name is the take's name with .record.mp4 replaced by .mp4, so
        // "x.record.mp4" is saved as "x.mp4"; a take without music keeps no audio.
        MyVideo saved = myVideo(recordName.replace(".record.mp4", ".mp4"));
        assertNull(saved.getAudio());
        assertTrue(new File(StorageUtils.getVideoDir(), new File(saved.getVideoFilePath()).getName()).exists());
    }

    @Test
    public void pickedMusicIsMergedIntoTheSavedVideo() throws Exception {
        grant();
        // Writes a real audio file into the app's audio directory for the picker entry to point
        // at.
        File song = TestMedia.audio(new File(StorageUtils.getAudioPath(), "song.mp3"), 1);
        LocalAudio audio = new LocalAudio(song.getPath(), "Local song", 1000, null, "Me");
        // As the music picker leaves it.
        audio.setDownloadPath(song.getPath());
        RecordActivity activity = launch(audio);
        PreviewActivity preview = recordAndFinish(activity);

        String recordName = new File(((MyVideo) preview.getIntent().getSerializableExtra("VIDEO"))
                .getVideoFilePath()).getName();
        MyVideo saved = myVideo(recordName.replace(".record.mp4", ".mp4"));
        assertEquals("Local song", saved.getAudio().getTitle());
        // The saved file carries the song as its own audio stream next to the video stream.
        assertEquals("video,audio", TestMedia.streams(new File(saved.getVideoFilePath())));
    }
}
