package com.prirovik.videorecorder.bitmaprecorder.animation.mask;

import android.graphics.Canvas;

/**
 * A step is run before the bitmap is drawn, in insertion order, inside a save and restore.
 */
public interface Step {
    /**
     * Applies a change to the canvas according to a factor.
     *
     * @param t a factor used to control the progress of the change.
     */
    void apply(Canvas canvas, float t);
}
