package com.prirovik.videomaker.photo.editvideo.transition;

import com.prirovik.videomaker.photo.editvideo.EditVideoActivity;

/**
 * An animated change from the current photo to the next one. The host gives the views to animate;
 * subclasses supply the list icon and title and run the animation.
 */
public abstract class Transition {

    /**
     * activity is fixed at construction. host stays null until setHost is called, so subclasses
     * must not use it before then.
     */
    protected EditVideoActivity activity;
    protected TransitionHost host;
    /**
     * Only a flag held for the caller; setting it neither starts nor stops the animation.
     */
    private boolean selected;

    public Transition(EditVideoActivity activity) {
        this.activity = activity;
    }

    public void setHost(TransitionHost host) {
        this.host = host;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Always the same value as getIconResId.
     */
    public int getIcon() {
        return getIconResId();
    }

    /**
     * The title's string resource id; transitions of one kind share it.
     */
    public int getName() {
        return getTitleResId();
    }

    public abstract int getIconResId();

    public abstract int getTitleResId();

    public abstract void reset();

    public abstract void start();

    public abstract void stop();

    public abstract int getDuration();
}
