/*
 * Sets the owner's shared paint alpha to a value interpolated between startAlpha and endAlpha, so
 * the bitmap that EffectSet draws next is faded.
 */
package com.prirovik.videorecorder.bitmaprecorder.animation.mask;

import android.graphics.Canvas;

public class AlphaStep implements Step {
    final EffectSet owner;
    private float startAlpha;
    private float endAlpha;

    public AlphaStep(EffectSet owner) {
        this.owner = owner;
    }

    public AlphaStep setStartAlpha(float startAlpha) {
        this.startAlpha = startAlpha;
        return this;
    }

    public AlphaStep setEndAlpha(float endAlpha) {
        this.endAlpha = endAlpha;
        return this;
    }

    @Override
    public void apply(Canvas canvas, float ratio) {
        // Alphas are on a 0..1 scale; a start of 0, an end of 1 and a ratio of 0.5 give 127.
        int alpha = (int) ((startAlpha + (endAlpha - startAlpha) * ratio) * 255);
        owner.paint.setAlpha(alpha);
    }
}
