package com.prirovik.videorecorder.bitmaprecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;

import com.prirovik.videomaker.photo.video.transition.DefaultTransition;
import com.prirovik.videorecorder.bitmaprecorder.frame.Frame;
import com.prirovik.videorecorder.bitmaprecorder.mock.TimedFrameRecorder;
import com.prirovik.videorecorder.bitmaprecorder.source.SampledBitmapDecoder;
import com.prirovik.videorecorder.gl.RecorderListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RecordingTimelineTest {

    /** Notes each update as "name@time". */
    static class NoteFrame implements Frame {
        final String name;
        final int duration;
        final List<String> notes;

        NoteFrame(String name, int duration, List<String> notes) {
            this.name = name;
            this.duration = duration;
            this.notes = notes;
        }

        @Override
        public int getDuration() {
            return duration;
        }

        /**
         * Draws nothing; these frames only record their progress.
         */
        @Override
        public void setTarget(Canvas canvas, int width, int height) {
        }

        /**
         * The frame ends once progress reaches its duration.
         */
        @Override
        public boolean update(int progressMs) {
            notes.add(name + "@" + progressMs);
            return progressMs >= duration;
        }
    }

    private static TimedFrameRecorder recorder(int size) {
        return new TimedFrameRecorder(Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888), 60, size * size * 16);
    }

    @Test
    public void playsFramesInOrderAndHoldsTheLastOneAtItsEnd() {
        List<String> notes = new ArrayList<>();
        RecordingTimeline timeline = new RecordingTimeline();
        timeline.setRecorder(recorder(36));
        timeline.setFrames(Arrays.<Frame>asList(new NoteFrame("a", 300, notes), new NoteFrame("b", 500, notes)));

        // Total duration is the sum of the frames: 300 + 500 = 800.
        assertEquals(800, timeline.getDuration());
        assertFalse(timeline.update(0));
        assertFalse(timeline.update(300));
        // Timeline time 301 is 1 ms into b, which is why the notes hold "b@1". At 300, a gets its
        // own end.
        assertFalse(timeline.update(301));
        assertTrue(timeline.update(800));
        // 950 lies past the end, so b is held at its duration (b@500), not 650.
        assertTrue(timeline.update(950));
        assertEquals(Arrays.asList("a@0", "a@300", "b@1", "b@500", "b@500"), notes);
    }

    @Test
    public void keepsACopyOfTheFramesItIsGiven() {
        List<String> notes = new ArrayList<>();
        List<Frame> sequence = new ArrayList<>();
        sequence.add(new NoteFrame("a", 2500, notes));
        RecordingTimeline timeline = new RecordingTimeline();
        timeline.setRecorder(recorder(36));
        timeline.setFrames(sequence);
        // addFrame appends to the timeline's own copy. The caller's list keeps its one frame, and
        // the duration becomes 2500 + 500.
        timeline.addFrame(new NoteFrame("end", 500, notes));

        assertEquals(1, sequence.size());
        assertEquals(3000, timeline.getDuration());
    }

    @Test
    public void transitionsDrawBothPhotosAtTheRecorderSizeThenHoldTheNextOne() {
        final List<String> asked = new ArrayList<>();
        Frame frame = new DefaultTransition().buildAnimation(
                (w, h) -> { asked.add("from " + w + "x" + h); return Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888); },
                (w, h) -> { asked.add("to " + w + "x" + h); return Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888); });
        RecordingTimeline timeline = new RecordingTimeline();
        timeline.setRecorder(recorder(360));
        timeline.addFrame(frame);

        timeline.update(1000);
        // The first update asks both photo sources at the recorder's 360x360 size, the incoming
        // photo first.
        assertEquals(Arrays.asList("to 360x360", "from 360x360"), asked);
        asked.clear();
        // Past the transition, only the next photo is asked for.
        timeline.update(2200);
        assertEquals(Arrays.asList("to 360x360"), asked);
    }

    @Test
    public void previewStartsFromZeroFinishesOnceAndIsSilentWhenStopped() {
        final List<String> calls = new ArrayList<>();
        TimedFrameRecorder recorder = recorder(36);
        recorder.setListener(new RecorderListener() {
            @Override
            public void onStarted() {
                calls.add("started");
            }

            @Override
            public void onProgress(int progress, int length) {
            }

            @Override
            public void onFinished(boolean success) {
                calls.add("finished " + success);
            }
        });
        RecordingTimeline timeline = new RecordingTimeline();
        timeline.setRecorder(recorder);
        // The recorder and the timeline must each hold the other before start().
        recorder.setTimeline(timeline);
        timeline.addFrame(new NoteFrame("a", 500, new ArrayList<String>()));

        recorder.start();
        // 300 ms is short of the 500 ms frame, so the recorder is still running. 700 ms in total
        // is past the end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(recorder.isRecording());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertFalse(recorder.isRecording());
        assertTrue(recorder.getElapsedTime() >= 500);

        recorder.start();
        // A second start resets elapsed time to zero.
        assertEquals(0, recorder.getElapsedTime());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // Stopping during playback must not produce a second onFinished.
        recorder.setStopped(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertFalse(recorder.isRecording());
        assertEquals(Arrays.asList("started", "finished true", "started"), calls);
    }

    @Test
    public void aRecordingStoppedWhilePausedStaysStoppedOnResume() {
        TimedFrameRecorder recorder = recorder(36);
        RecordingTimeline timeline = new RecordingTimeline();
        timeline.setRecorder(recorder);
        recorder.setTimeline(timeline);
        timeline.addFrame(new NoteFrame("a", 5000, new ArrayList<String>()));

        recorder.start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // A stop while paused must win over the later resume, so elapsed time stays frozen.
        recorder.pause();
        recorder.setStopped(true);
        int elapsed = recorder.getElapsedTime();
        recorder.resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(elapsed, recorder.getElapsedTime());
    }

    @Test
    public void cropKeepsTheTargetAspect() {
        // The first pair is the target size and the last pair is the image; the result is the
        // largest centred rect of the target's aspect. 1280x720 is 16:9, giving 1600x900 inside
        // 1600x1600, (1600-900)/2 = 350 down. 640x480 is 4:3, giving 1200x900 inside 1600x900, 200
        // in.
        assertEquals(new Rect(0, 350, 1600, 1250), SampledBitmapDecoder.computeCropRect(1280, 720, 1600, 1600));
        assertEquals(new Rect(200, 0, 1400, 900), SampledBitmapDecoder.computeCropRect(640, 480, 1600, 900));
    }
}
