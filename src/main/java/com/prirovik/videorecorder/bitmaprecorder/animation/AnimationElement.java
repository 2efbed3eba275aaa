package com.prirovik.videorecorder.bitmaprecorder.animation;

import android.graphics.Canvas;

/**
 * A timed part of an animation, drawn into the canvas it is bound to.
 */
public abstract class AnimationElement implements Animation {
    /**
     * In ms. It stays 0 until set, and BitmapElement then draws the end state at once.
     */
    private int duration;
    private Canvas canvas;
    private int width;
    private int height;

    @Override
    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * Only stores the target. Groups override this to pass the target on to their children.
     */
    @Override
    public void setTarget(Canvas canvas, int width, int height) {
        this.canvas = canvas;
        this.width = width;
        this.height = height;
    }

    /**
     * Null until setTarget has been called.
     */
    protected Canvas getCanvas() {
        return canvas;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public abstract boolean update(int progressMs);

    /**
     * Called when an update reaches the end of the element.
     */
    protected void finish() {
    }
}
