/*
 * Combines children on a single shared timeline. The group lasts as long as its longest child, and
 * each update hands the same progress to every child.
 */
package com.prirovik.videorecorder.bitmaprecorder.animation.group;

import com.prirovik.videorecorder.bitmaprecorder.animation.AnimationElement;
import com.prirovik.videorecorder.bitmaprecorder.animation.ElementGroup;

import java.util.List;

/**
 * Runs all children at the same time; done once every child is done.
 */
public class ParallelGroup extends ElementGroup {

    @Override
    public int getDuration() {
        // Starts at 0, so an empty group has zero duration.
        int duration = 0;
        for (AnimationElement element : getChildren()) {
            duration = element.getDuration() > duration ? element.getDuration(): duration;
        }

        return duration;
    }

    @Override
    public boolean update(int progressMs) {
        boolean done = true;
        List<AnimationElement> children = getChildren();
        // There is no early exit, so every child is updated on every call, even after one reports
        // it is unfinished.
        for (int i = 0; i < children.size(); i++) {
            if (!children.get(i).update(progressMs)) {
                done = false;
            }
        }

        if (done) {
            finish();
        }

        return done;
    }
}
