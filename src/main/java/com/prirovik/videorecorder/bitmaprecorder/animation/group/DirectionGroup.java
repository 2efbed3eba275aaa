package com.prirovik.videorecorder.bitmaprecorder.animation.group;

import com.prirovik.videorecorder.bitmaprecorder.FrameSource;
import com.prirovik.videorecorder.bitmaprecorder.animation.AnimationElement;
import com.prirovik.videorecorder.bitmaprecorder.animation.mask.StripeDirection;
import com.prirovik.videorecorder.bitmaprecorder.animation.mask.StripeMask;

/**
 * Pairs an element with a stripe mask as child index 1; setDirection and setRange cast that child.
 */
public class DirectionGroup extends ParallelGroup {
    public DirectionGroup(AnimationElement element, FrameSource source, int count) {
        addChild(element);
        addChild(new StripeMask(source, count));
    }

    public DirectionGroup setDirection(StripeDirection direction) {
        ((StripeMask) getChildren().get(1)).setDirection(direction);
        return this;
    }

    /**
     * Sets the stripe fill range, as a fraction of each stripe's width or
     * height.
     */
    public DirectionGroup setRange(float startRatio, float endRatio) {
        ((StripeMask) getChildren().get(1)).setRange(startRatio, endRatio);
        return this;
    }

    @Override
    public void setDuration(int duration) {
        super.setDuration(duration);
        // Both children get the same duration so the stripes and the element stay in step.
        for (AnimationElement element : getChildren()) {
            element.setDuration(duration);
        }
    }
}
