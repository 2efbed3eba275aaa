package com.prirovik.videorecorder.bitmaprecorder.frame;

import android.graphics.Canvas;

/**
 * A stretch of a recording that draws itself at a time into the target it was bound to.
 */
public interface Frame {
    /**
     * In ms. The timeline adds these up to get its length and to place each frame.
     */
    int getDuration();

    /**
     * Binds the canvas and the size to draw into; frames can be shared between recorders, so this
     * is done before each update.
     */
    void setTarget(Canvas canvas, int width, int height);

    /**
     * Draws the frame at the given time from its start.
     *
     * @return true once the time has reached the end of the frame
     */
    boolean update(int progressMs);
}
