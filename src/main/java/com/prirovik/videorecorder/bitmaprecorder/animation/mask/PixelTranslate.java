/*
 * Moves the canvas by a pixel offset interpolated linearly from the start point to the end point.
 */
package com.prirovik.videorecorder.bitmaprecorder.animation.mask;

import android.graphics.Canvas;

public class PixelTranslate implements Step {
    private int startX;
    private int startY;
    final EffectSet owner;
    private int endX;
    private int endY;

    public PixelTranslate(EffectSet owner) {
        this.owner = owner;
    }

    public PixelTranslate setStart(int startX, int startY) {
        this.startX = startX;
        this.startY = startY;
        return this;
    }

    public PixelTranslate setEnd(int endX, int endY) {
        this.endX = endX;
        this.endY = endY;
        return this;
    }

    @Override
    public void apply(Canvas canvas, float ratio) {
        // A start of (0,0), an end of (100,-50) and a ratio of 0.4 shift the canvas by (40,-20).
        canvas.translate(startX + (endX - startX) * ratio, startY + (endY - startY) * ratio);
    }
}
