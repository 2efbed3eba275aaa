/*
 * Drives the photo slideshow screen under Robolectric with three Camera photos of different sizes.
 * It covers preview playback, choosing a photo and a transition for it, and the Done export with
 * picked music. The main looper's clock moves only when a test idles it, so playback timing is
 * stepped by hand. The export test idles until the activity finishes, then checks the started
 * preview intent, the output's stream durations and the saved video list.
 */
package com.prirovik.videomaker.photo.video.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brilano.video.medialib.Media;
import com.prirovik.videomaker.R;
import com.prirovik.videomaker.api.beans.Audio;
import com.prirovik.videomaker.api.beans.MyVideo;
import com.prirovik.videomaker.api.beans.TypedData;
import com.prirovik.videomaker.music.MusicActivity;
import com.prirovik.videomaker.photo.DevicePhotos;
import com.prirovik.videomaker.photo.pickphoto.beans.Photo;
import com.prirovik.videomaker.photo.video.transition.Transition;
import com.prirovik.videomaker.preview.PreviewActivity;
import com.prirovik.videomaker.videos.data.MyVideoRepository;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PhotoVideoActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private PhotoVideoActivity activity;

    @Before
    public void setUp() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ArrayList<Photo> photos = new ArrayList<>();
        photos.add(new Photo().setPath(DevicePhotos.file("Camera", "a.png", 640, 480)).setFolderName("Camera"));
        photos.add(new Photo().setPath(DevicePhotos.file("Camera", "b.png", 300, 500)).setFolderName("Camera"));
        photos.add(new Photo().setPath(DevicePhotos.file("Camera", "c.png", 360, 360)).setFolderName("Camera"));
        // Photos go in under PHOTO_LIST; setup() takes the activity through create, start and
        // resume.
        Intent intent = new Intent().putParcelableArrayListExtra("PHOTO_LIST", photos);
        activity = Robolectric.buildActivity(PhotoVideoActivity.class, intent).setup().get();
    }

    /**
     * Advances the main looper's virtual clock by ms milliseconds, running each task that falls
     * due within that span.
     */
    private void idle(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private int playButton() {
        return activity.findViewById(R.id.play_button).getVisibility();
    }

    /**
     * Scrolls to position, then measures and lays the list out at 320 px wide and its current
     * height. findViewHolderForAdapterPosition returns null for a position with no bound holder,
     * and a scroll alone binds nothing until layout runs.
     */
    private View item(int listId, int position) {
        RecyclerView list = (RecyclerView) activity.findViewById(listId);
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, list.getHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private void tapPhoto(int position) {
        item(R.id.photo_list, position).findViewById(R.id.image).performClick();
    }

    /**
     * Returns the index of the first transition row whose border is visible, the selected one, or
     * -1 if there is none; each row is laid out through item.
     */
    private int shownTransition() {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.transition_list);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (item(R.id.transition_list, i).findViewById(R.id.border).getVisibility() == View.VISIBLE) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void previewPlaysPausesJumpsToAPhotoAndChangesItsTransition() {
        // After 200 ms the slideshow is playing, so the play button is hidden; one tap on the
        // preview pauses and shows it, and a second tap resumes.
        idle(200);
        assertEquals(View.GONE, playButton());
        View preview = activity.findViewById(R.id.mock_recorder_view);
        preview.performClick();
        assertEquals(View.VISIBLE, playButton());
        preview.performClick();
        assertEquals(View.GONE, playButton());

        tapPhoto(2);
        assertEquals(View.VISIBLE, item(R.id.photo_list, 2).findViewById(R.id.border).getVisibility());
        assertEquals(View.GONE, item(R.id.photo_list, 0).findViewById(R.id.border).getVisibility());
        assertTrue(shownTransition() >= 0);

        // Index 3 is fence in the picker order; the choice for photo 2 must survive selecting
        // photo 0 and then coming back.
        int fence = 3;
        item(R.id.transition_list, fence).findViewById(R.id.container).performClick();
        assertEquals(fence, shownTransition());
        tapPhoto(0);
        tapPhoto(2);
        assertEquals(fence, shownTransition());

        // the changed pair plays once, 2.5 s, then the play button is back
        idle(2000);
        assertEquals(View.GONE, playButton());
        // 2000 ms is still inside the 2500 ms pair; 1000 ms more reaches 3000 ms, which is past
        // its end.
        idle(1000);
        assertEquals(View.VISIBLE, playButton());
    }

    @Test
    public void doneExportsTheSlideshowWithThePickedMusicAndOpensPreview() throws Exception {
        // The music file comes from Media.audio, which must return non-null. The shadow player is
        // given a 3000 ms duration for that path, because ShadowMediaPlayer needs media info
        // registered for each data source.
        String music = tmp.getRoot() + "/sine.m4a";
        assertNotNull(Media.audio(music, 3));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(music), new ShadowMediaPlayer.MediaInfo(3000, 0));

        idle(200);
        activity.findViewById(R.id.add_music).performClick();
        // Add music must start MusicActivity for a result; an Audio under the MUSIC extra is then
        // returned as RESULT_OK, and its title must appear in music_name.
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MusicActivity.class.getName(), picker.intent.getComponent().getClassName());
        Audio audio = new Audio();
        audio.setTitle("Sine");
        audio.setAudioFile(new TypedData("type.local", music));
        audio.setDownloadPath(music);
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("MUSIC", audio));
        assertEquals("Sine", ((TextView) activity.findViewById(R.id.music_name)).getText().toString());

        activity.findViewById(R.id.title_bar).findViewById(R.id.text).performClick();
        // The looper is idled until the activity finishes, for at most 120000 ms, since the export
        // does real encoding work.
        DevicePhotos.idleUntil(() -> activity.isFinishing(), 120000);

        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals("FROM_PHOTO_VIDEO", preview.getStringExtra("FROM"));
        MyVideo video = (MyVideo) preview.getSerializableExtra("VIDEO");
        assertEquals("Sine", video.getAudio().getTitle());
        // three photos of 2.5 s each and the closing 0.5 s fade, with the music added
        assertEquals(8.0, probe(video.getVideoFilePath(), "v", "duration"), 0.1);
        assertTrue(probe(video.getVideoFilePath(), "a", "duration") > 0);
        // saved to My videos
        List<String> saved = new ArrayList<>();
        for (MyVideo mine : new MyVideoRepository().loadMyVideos()) {
            saved.add(mine.getVideoFilePath());
        }
        // My videos must hold exactly this one path and nothing more.
        assertEquals(Arrays.asList(video.getVideoFilePath()), saved);
    }

    /**
     * Asks Media.probe for entry on the stream picked by v or a, then turns the reply into a
     * number with Media.value.
     */
    private static double probe(String path, String stream, String entry) throws Exception {
        return Media.value(Media.probe(path, stream, entry), entry);
    }
}
