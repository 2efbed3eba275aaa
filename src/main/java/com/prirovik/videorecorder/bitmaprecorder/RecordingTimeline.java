package com.prirovik.videorecorder.bitmaprecorder;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.prirovik.videorecorder.bitmaprecorder.frame.Frame;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays its frames one after another into the frame bitmap of its recorder.
 */
public class RecordingTimeline {
    private final List<Frame> frames = new ArrayList<>();
    private FrameRecorder recorder;
    private Canvas canvas;

    public void setRecorder(FrameRecorder recorder) {
        this.recorder = recorder;
        // One canvas per recorder, drawing into its frame bitmap. The recorder must be set before
        // update is called.
        canvas = new Canvas(recorder.getFrameBitmap());
    }

    /**
     * Keeps a copy of the list, so frames added later do not reach the caller's list.
     */
    public void setFrames(List<Frame> frames) {
        this.frames.clear();
        this.frames.addAll(frames);
    }

    public void addFrame(Frame frame) {
        frames.add(frame);
    }

    public int getDuration() {
        int duration = 0;
        for (Frame frame : frames) {
            duration += frame.getDuration();
        }
        return duration;
    }

    /**
     * Draws the frame playing at the given time; a time on a boundary goes to the earlier frame,
     * and past the end the last frame is held at its end.
     *
     * @return true once the time has reached the end of the timeline
     */
    public boolean update(int time) {
        // An empty timeline draws nothing and counts as ended at once.
        if (frames.isEmpty()) {
            return true;
        }
        int offset = 0;
        for (Frame frame : frames) {
            int duration = frame.getDuration();
            // For frames of 1000 and 2000 ms, time 1000 draws the first frame at 1000. Time 1001
            // draws the second frame at 1.
            if (time <= offset + duration) {
                draw(frame, time - offset);
                // True only when the time has reached the total duration, not when an inner frame
                // ends.
                return time >= getDuration();
            }
            offset += duration;
        }
        // Reached only when time is past the total duration.
        Frame last = frames.get(frames.size() - 1);
        draw(last, last.getDuration());
        return true;
    }

    private void draw(Frame frame, int time) {
        Bitmap bitmap = recorder.getFrameBitmap();
        frame.setTarget(canvas, bitmap.getWidth(), bitmap.getHeight());
        frame.update(time);
    }
}
