/*
 * Exercises MediaApi on real media files made fresh in a temporary folder before each test: a
 * 3-second video and a 1.2-second audio clip. Each operation is judged by its return code (0 on
 * success, below zero when the input is missing) and by probing the output's stream durations
 * through Media. The thumbnail tests pass an Events recorder instead, which turns each
 * MediaOperationCallback call into a string in a shared list. The test can then assert exactly
 * which callbacks fired and in what order.
 */
package com.brilano.video.medialib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MediaApiTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private String video;
    private String audio;
    /**
     * Shared instance built without a callback; the thumbnail tests build their own MediaApi
     * around an Events recorder.
     */
    private final MediaApi api = new MediaApi();

    @Before
    public void makeMedia() throws Exception {
        // Lengths 3 and 1.2 are what getMediaDurationReadsTheLength expects back, and the expected
        // durations in the other tests follow from them.
        video = Media.video(tmp.getRoot() + "/clip.mp4", 3);
        audio = Media.audio(tmp.getRoot() + "/song.mp3", 1.2);
    }

    @Test
    public void mergeVideoLoopsTheShorterAudioOverTheWholeVideo() throws Exception {
        String out = tmp.getRoot() + "/clip.mp4.merge.mp4";
        assertEquals(0, api.mergeVideo(video, audio, out));

        assertEquals(3, Media.value(Media.probe(out, "v", "duration"), "duration"), 0.1);
        // The audio must also span the full 3 s, so the 1.2 s song has to repeat about 2.5 times;
        // this tolerance is wider than the video's 0.1 s.
        assertEquals(3, Media.value(Media.probe(out, "a", "duration"), "duration"), 0.15);
    }

    @Test
    public void toMP4CutsTheAudioToTheLimit() throws Exception {
        String out = tmp.getRoot() + "/song.m4a";
        // The third argument caps the output length in seconds: 1.2 s goes in and 0.5 s comes out.
        assertEquals(0, api.toMP4(audio, out, 0.5));

        assertEquals(0.5, Media.value(Media.probe(out, "a", "duration"), "duration"), 0.05);
    }

    @Test
    public void getMediaDurationReadsTheLength() {
        assertEquals(3, api.getMediaDuration(video), 0.05);
        assertEquals(1.2, api.getMediaDuration(audio), 0.05);
    }

    @Test
    public void getVideoThumbWritesTheThumbAndReportsIt() {
        String thumb = tmp.getRoot() + "/thumbs/clip.mp4.jpg";
        // The parent directory is made first; without it the write cannot happen and the crash
        // path is taken instead, as the next test shows.
        new File(thumb).getParentFile().mkdirs();
        List<String> events = new ArrayList<>();
        new MediaApi(new Events(events)).getVideoThumb(video, thumb);

        // Exactly one event is expected: the success callback carrying the same path it was given.
        assertEquals("[thumb " + thumb + "]", events.toString());
        assertTrue(new File(thumb).length() > 0);
    }

    @Test
    public void aThumbThatCannotBeWrittenIsReportedOnlyAsACrash() {
        List<String> events = new ArrayList<>();
        new MediaApi(new Events(events)).getVideoThumb(video, tmp.getRoot() + "/no/such/dir/clip.jpg");

        // Only one event is expected: a crash, with no thumb error reported beside it.
        assertEquals(1, events.size());
        assertTrue(events.get(0).startsWith("crash"));
    }

    @Test
    public void videoSpeedyPlaysFaster() throws Exception {
        String out = tmp.getRoot() + "/clip.mp4.speedy.mp4";
        assertEquals(0, api.videoSpeedy(video, out, 1.5));

        // Speed 1.5 on a 3 s clip gives 3 / 1.5 = 2 s.
        assertEquals(2, Media.value(Media.probe(out, "v", "duration"), "duration"), 0.1);
    }

    @Test
    public void aMissingInputFails() {
        String missing = tmp.getRoot() + "/missing.mp4";
        List<String> events = new ArrayList<>();
        // For thumbs, a missing input goes to getVideoThumbError and not to crash, unlike an
        // output that cannot be written.
        new MediaApi(new Events(events)).getVideoThumb(missing, tmp.getRoot() + "/missing.jpg");

        assertEquals("[thumb error]", events.toString());
        assertTrue(api.mergeVideo(missing, audio, tmp.getRoot() + "/out.mp4") < 0);
        // A limit of -1 is passed here; only the negative return is checked.
        assertTrue(api.toMP4(missing, tmp.getRoot() + "/out.m4a", -1) < 0);
        assertTrue(api.getMediaDuration(missing) < 0);
        assertTrue(api.videoSpeedy(missing, tmp.getRoot() + "/out2.mp4", 1.5) < 0);
    }

    /**
     * Records each callback as a short string in the list it was given, so a test can compare the
     * whole sequence through one toString.
     */
    private static class Events implements MediaApi.MediaOperationCallback {
        private final List<String> events;

        Events(List<String> events) {
            this.events = events;
        }

        @Override public void crash(Exception e) { events.add("crash " + e); }
        @Override public void mergeSuccess() { events.add("merge"); }
        @Override public void mergeError() { events.add("merge error"); }
        @Override public void getVideoThumbSuccess(String path) { events.add("thumb " + path); }
        @Override public void getVideoThumbError() { events.add("thumb error"); }
        @Override public void transcodeSuccess() { events.add("transcode"); }
        @Override public void transcodeError() { events.add("transcode error"); }
    }
}
