/*
 * Pairs an animation element with a circular mask over the same frame source, and runs both in
 * parallel. The mask must stay at child index 1, because setRadii casts that slot.
 */
package com.prirovik.videorecorder.bitmaprecorder.animation.group;

import com.prirovik.videorecorder.bitmaprecorder.FrameSource;
import com.prirovik.videorecorder.bitmaprecorder.animation.AnimationElement;
import com.prirovik.videorecorder.bitmaprecorder.animation.mask.CircleMask;

public class CircleGroup extends ParallelGroup {
    public CircleGroup(AnimationElement element, FrameSource source) {
        addChild(element);
        addChild(new CircleMask(source));
    }

    public CircleGroup setRadii(float startRatio, float endRatio) {
        ((CircleMask) getChildren().get(1)).setRadii(startRatio, endRatio);
        return this;
    }

    /**
     * Pushes one duration down to every child, so the element and its mask finish together.
     */
    @Override
    public void setDuration(int duration) {
        super.setDuration(duration);
        for (AnimationElement element : getChildren()) {
            element.setDuration(duration);
        }
    }
}
