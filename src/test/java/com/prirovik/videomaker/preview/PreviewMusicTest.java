/*
 * Checks that music chosen from the preview of an existing video gets merged into it. A 2-second
 * clip is opened FROM_MY_VIDEO, the music button starts MusicActivity for a result, and a
 * LocalAudio is handed back as that result. After the wait container disappears, the video view
 * must show a different file holding both video and audio streams. The music name must also show
 * the song title.
 */
package com.prirovik.videomaker.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.prirovik.videomaker.R;
import com.prirovik.videomaker.StorageUtils;
import com.prirovik.videomaker.TestMedia;
import com.prirovik.videomaker.api.beans.LocalAudio;
import com.prirovik.videomaker.api.beans.MyVideo;
import com.prirovik.videomaker.music.MusicActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class PreviewMusicTest {

    @Test
    public void musicPickedFromThePreviewIsMergedIntoANewVideo() throws Exception {
        TestMedia.setUp();
        File clip = TestMedia.video(new File(StorageUtils.getVideoDir(), "clip.mp4"), 2);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), PreviewActivity.class)
                .putExtra("VIDEO", new MyVideo(clip.getPath(), null)).putExtra("FROM", "FROM_MY_VIDEO");
        final PreviewActivity activity = Robolectric.buildActivity(PreviewActivity.class, start).setup().get();

        activity.findViewById(R.id.preview_music).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MusicActivity.class.getName(), picker.intent.getComponent().getClassName());

        File song = TestMedia.audio(new File(StorageUtils.getAudioPath(), "picked.mp3"), 1);
        LocalAudio audio = new LocalAudio(song.getPath(), "Picked song", 1000, null, "Me");
        // The download path is set to the song file itself, the same file the LocalAudio already
        // points at.
        audio.setDownloadPath(song.getPath());
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("MUSIC", audio));
        // The merge is finished only once the wait container is GONE; the shown path and its
        // streams are read after that.
        TestMedia.waitFor(() -> activity.findViewById(R.id.fun_action_bar_wait_container).getVisibility() == View.GONE);

        String shown = shadowOf((VideoView) activity.findViewById(R.id.preview_video)).getVideoPath();
        // The original clip must not be shown again, because the merge writes a new file.
        assertNotEquals(clip.getPath(), shown);
        assertEquals("video,audio", TestMedia.streams(new File(shown)));
        assertEquals("Picked song", ((TextView) activity.findViewById(R.id.preview_music_name)).getText().toString());
    }
}
