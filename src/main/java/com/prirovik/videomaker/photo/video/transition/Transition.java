/*
 * Base type for the transitions: each one carries a selection flag, reports icon and name resource
 * ids, and builds an animation from an outgoing to an incoming frame source.
 */
package com.prirovik.videomaker.photo.video.transition;

import com.prirovik.videorecorder.bitmaprecorder.FrameSource;
import com.prirovik.videorecorder.bitmaprecorder.animation.Animation;

public abstract class Transition
{
    /**
     * Defaults to false, so every new instance starts unselected.
     */
    private boolean selected;

    public boolean isSelected()
    {
        return selected;
    }

    public void setSelected(boolean selected)
    {
        this.selected = selected;
    }

    public abstract int getIconRes();

    public abstract int getNameRes();

    public abstract Animation buildAnimation(FrameSource fromFrame, FrameSource toFrame);
}
