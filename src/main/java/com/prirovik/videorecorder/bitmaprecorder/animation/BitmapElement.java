package com.prirovik.videorecorder.bitmaprecorder.animation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.prirovik.videorecorder.bitmaprecorder.FrameSource;

/**
 * An element that draws the picture of a frame source, given the fraction of its duration passed.
 */
public abstract class BitmapElement extends AnimationElement {
    private final FrameSource source;

    protected BitmapElement(FrameSource source) {
        this.source = source;
    }

    /**
     * @param factor the time passed as a fraction of the duration, from 0 to 1
     */
    protected abstract void onDraw(Canvas canvas, float factor);

    public Bitmap getBitmap() {
        return source.getFrame(getWidth(), getHeight());
    }

    protected void drawBitmap(Canvas canvas, Paint paint) {
        canvas.drawBitmap(getBitmap(), 0, 0, paint);
    }

    /**
     * Keeps drawing the end state after the duration, so groups can hold a finished element.
     */
    @Override
    public boolean update(int progressMs) {
        int duration = getDuration();
        // A zero or negative duration draws the end state at once. For example, 250 ms of 1000
        // gives 0.25.
        float factor = duration > 0 ? (float) progressMs / duration : 1f;
        // Clamped, so times before the start draw the start state and times past the end draw the
        // end state.
        factor = Math.max(0f, Math.min(1f, factor));
        onDraw(getCanvas(), factor);

        // finish runs on every update at or past the end, not only on the first.
        boolean done = progressMs >= duration;
        if (done) {
            finish();
        }
        return done;
    }
}
