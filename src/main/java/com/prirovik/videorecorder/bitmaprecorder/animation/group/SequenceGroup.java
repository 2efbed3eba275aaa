/*
 * Plays children back to back on one timeline. The group's duration is the sum of its children's
 * durations, and update turns group progress into a local time for the one child whose slot
 * contains it.
 */
package com.prirovik.videorecorder.bitmaprecorder.animation.group;

import com.prirovik.videorecorder.bitmaprecorder.animation.AnimationElement;
import com.prirovik.videorecorder.bitmaprecorder.animation.ElementGroup;

import java.util.List;

/**
 * Runs the children one after another.
 */
public class SequenceGroup extends ElementGroup {
    @Override
    public int getDuration() {
        int duration = 0;

        for (AnimationElement element : getChildren()) {
            duration += element.getDuration();
        }

        return duration;
    }

    @Override
    public boolean update(int progressMs) {
        int timeOffset = 0;
        List<AnimationElement> children = getChildren();

        boolean isDone = false;
        for (AnimationElement child : children) {
            int elementDuration = child.getDuration();
            // With child durations 100 and 200 and progressMs 250, the first slot is skipped,
            // timeOffset becomes 100 and the second child gets 150. Progress exactly on a boundary
            // goes to the earlier child.
            if (progressMs <= timeOffset + elementDuration) {
                child.update(progressMs - timeOffset);
                // Returns false while progress still falls inside some child.
                return isDone;
            }

            timeOffset += elementDuration;
        }

        // Past the end: hold the last child at its final frame.
        AnimationElement lastElement = children.get(children.size() - 1);
        lastElement.update(lastElement.getDuration());
        isDone = true;
        finish();

        return isDone;
    }
}
