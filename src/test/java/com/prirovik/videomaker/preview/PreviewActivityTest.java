/*
 * Exercises the screen that shows a finished video, both for videos opened from My videos and for
 * fresh recordings. For FROM_RECORD, the activity shows a wait container while it works. During
 * that time it moves the recording into the videos folder under its timestamp name, merges local
 * music or fetches remote music, saves the result to My videos and broadcasts a media scan.
 * waitForTheWait polls until the container is gone, and each test creates its media through
 * TestMedia after TestMedia.setUp.
 */
package com.prirovik.videomaker.preview;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.prirovik.videomaker.R;
import com.prirovik.videomaker.StorageUtils;
import com.prirovik.videomaker.TestMedia;
import com.prirovik.videomaker.api.beans.Audio;
import com.prirovik.videomaker.api.beans.LocalAudio;
import com.prirovik.videomaker.api.beans.MyVideo;
import com.prirovik.videomaker.api.beans.TypedData;
import com.prirovik.videomaker.preferences.AppPreferences;
import com.prirovik.videomaker.share.ShareActivity;
import com.prirovik.videomaker.videos.data.MyVideoRepository;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.ServerSocket;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PreviewActivityTest {

    @Before
    public void setUp() throws Exception {
        TestMedia.setUp();
    }

    /**
     * Starts the activity with the video and its source under the VIDEO and FROM extras, takes it
     * through a full setup, and returns the live instance.
     */
    static PreviewActivity launch(MyVideo video, String from) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreviewActivity.class);
        intent.putExtra("VIDEO", video);
        intent.putExtra("FROM", from);
        return Robolectric.buildActivity(PreviewActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheVideoWithItsMusicAndSharesIt() throws Exception {
        File file = TestMedia.video(new File(StorageUtils.getVideoDir(), "song.mp4"), 1);
        Audio audio = new Audio();
        audio.setTitle("A long song title");
        PreviewActivity activity = launch(new MyVideo(file.getPath(), audio), "FROM_MY_VIDEO");

        assertEquals(file.getPath(), shadowOf((VideoView) activity.findViewById(R.id.preview_video)).getVideoPath());
        assertEquals("A long song title", ((TextView) activity.findViewById(R.id.preview_music_name)).getText().toString());

        // The right action-bar button opens sharing, passing the file path under VIDEO_PATH.
        activity.findViewById(R.id.action_bar_right).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(file.getPath(), intent.getStringExtra("VIDEO_PATH"));
    }

    @Test
    public void deleteAsksFirstThenRemovesTheFile() throws Exception {
        File file = TestMedia.video(new File(StorageUtils.getVideoDir(), "delete.mp4"), 1);
        PreviewActivity activity = launch(new MyVideo(file.getPath(), null), "FROM_MY_VIDEO");
        // The red dot shows while no delete has been confirmed; after a confirmed delete,
        // getDeleteClicked is set and a relaunch hides the dot.
        View redDot = activity.findViewById(R.id.preview_delete_red_dot);
        assertEquals(View.VISIBLE, redDot.getVisibility());

        activity.findViewById(R.id.preview_delete).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Delete video", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        // Cancel only closes the dialog: the file stays and the activity stays open.
        dialog.findViewById(R.id.cancel).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(file.exists());
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.preview_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        assertFalse(file.exists());
        assertTrue(activity.isFinishing());
        assertTrue(new AppPreferences(activity).getDeleteClicked().get());
        assertEquals(View.GONE, launch(new MyVideo(file.getPath(), null), "FROM_MY_VIDEO")
                .findViewById(R.id.preview_delete_red_dot).getVisibility());
    }

    /**
     * Polls through TestMedia.waitFor until the wait container is GONE, which is how the activity
     * shows that its background work has ended, whether it succeeded or failed.
     */
    private static void waitForTheWait(final PreviewActivity activity) throws Exception {
        TestMedia.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.findViewById(R.id.fun_action_bar_wait_container).getVisibility() == View.GONE;
            }
        });
    }

    /**
     * Looks the file up in the My videos list by exact path and fails the test if it is absent.
     */
    private static MyVideo savedVideo(File file) {
        List<MyVideo> videos = new MyVideoRepository().loadMyVideos();
        for (MyVideo video : videos) {
            if (video.getVideoFilePath().equals(file.getPath())) {
                return video;
            }
        }
        throw new AssertionError(file + " not in My videos");
    }

    @Test
    public void aRecordingWithoutMusicIsMovedToTheVideosFolderAndSaved() throws Exception {
        // The recording is named from a timestamp; the moved copy is expected at the videos folder
        // as timestamp plus .mp4, with the original gone.
        String timestamp = StorageUtils.getTimestampName();
        File recording = TestMedia.video(new File(StorageUtils.getRecordPath(timestamp)), 1);
        PreviewActivity activity = launch(new MyVideo(recording.getPath(), null), "FROM_RECORD");

        waitForTheWait(activity);

        File moved = new File(StorageUtils.getVideoDir(), timestamp + ".mp4");
        assertTrue(moved.exists());
        assertFalse(recording.exists());
        savedVideo(moved);
        assertEquals(moved.getPath(), shadowOf((VideoView) activity.findViewById(R.id.preview_video)).getVideoPath());
        // The first broadcast must be a media scan of the moved file, so the system media store
        // picks it up.
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(moved.getPath(), scan.getData().getPath());
    }

    @Test
    public void aRecordingWithLocalMusicGetsTheMusicMergedIn() throws Exception {
        String timestamp = StorageUtils.getTimestampName();
        File recording = TestMedia.video(new File(StorageUtils.getRecordPath(timestamp)), 2);
        File song = TestMedia.audio(new File(StorageUtils.getAudioPath(), "song.mp3"), 1);
        // LocalAudio points at the song file written just above; the merged output must then carry
        // both video and audio streams.
        Audio audio = new LocalAudio(song.getPath(), "Local song", 1000, null, "Me");
        PreviewActivity activity = launch(new MyVideo(recording.getPath(), audio), "FROM_RECORD");

        waitForTheWait(activity);

        File moved = new File(StorageUtils.getVideoDir(), timestamp + ".mp4");
        assertEquals("video,audio", TestMedia.streams(moved));
        assertEquals("Local song", savedVideo(moved).getAudio().getTitle());
        assertEquals("Local song", ((TextView) activity.findViewById(R.id.preview_music_name)).getText().toString());
    }

    @Test
    public void aFailedMusicDownloadEndsTheWaitAndKeepsTheRecording() throws Exception {
        // Binding port 0 and then closing the socket leaves a local port with nothing listening,
        // so the connection for the music is refused.
        ServerSocket socket = new ServerSocket(0);
        int closedPort = socket.getLocalPort();
        socket.close();
        String timestamp = StorageUtils.getTimestampName();
        File recording = TestMedia.video(new File(StorageUtils.getRecordPath(timestamp)), 1);
        Audio audio = new Audio();
        // The audio file is a type.music entry at that dead URL, so fetching it fails.
        audio.setAudioFile(new TypedData("type.music", "http://127.0.0.1:" + closedPort + "/song.aac"));
        PreviewActivity activity = launch(new MyVideo(recording.getPath(), audio), "FROM_RECORD");

        waitForTheWait(activity);

        // A failed fetch shows a toast, ends the wait and leaves the recording in place without
        // creating the moved file.
        assertEquals("Music download failed", ShadowToast.getTextOfLatestToast());
        assertTrue(recording.exists());
        assertFalse(new File(StorageUtils.getVideoDir(), timestamp + ".mp4").exists());
    }
}
