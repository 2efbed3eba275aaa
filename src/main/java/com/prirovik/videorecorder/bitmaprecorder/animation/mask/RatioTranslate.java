/*
 * Moves the canvas by an offset interpolated between two points given as fractions of the owner's
 * frame width.
 */
package com.prirovik.videorecorder.bitmaprecorder.animation.mask;

import android.graphics.Canvas;

public class RatioTranslate implements Step {
    private float startX;
    private float startY;
    final EffectSet owner;
    private float endX;
    private float endY;

    public RatioTranslate(EffectSet owner) {
        this.owner = owner;
    }

    public RatioTranslate setStart(float startX, float startY) {
        this.startX = startX;
        this.startY = startY;
        return this;
    }

    public RatioTranslate setEnd(float endX, float endY) {
        this.endX = endX;
        this.endY = endY;
        return this;
    }

    @Override
    public void apply(Canvas canvas, float ratio) {
        int frameWidth = owner.getWidth();
        // Both axes scale by the width, so a y of 0.5 on a 720-wide frame moves the canvas down
        // 360 px whatever the height.
        canvas.translate((startX + (endX - startX) * ratio) * frameWidth, (startY + (endY - startY) * ratio) * frameWidth);
    }
}
