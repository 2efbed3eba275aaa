/*
 * Draws the current frame after running a list of steps that adjust the paint or the canvas for
 * the given progress. Each setter swaps in a new step, so the list holds at most one alpha step
 * and at most one translation, either pixel or ratio based. Steps run in the order their setters
 * were last called, because a replaced step is removed and the new one is appended.
 */
package com.prirovik.videorecorder.bitmaprecorder.animation.mask;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.prirovik.videorecorder.bitmaprecorder.FrameSource;
import com.prirovik.videorecorder.bitmaprecorder.animation.BitmapElement;

import java.util.ArrayList;
import java.util.List;

public class EffectSet extends BitmapElement {
    /**
     * This field is package-private because AlphaStep writes its alpha here.
     */
    Paint paint = new Paint();

    private AlphaStep alphaStep;
    private PixelTranslate pixelStep;
    private RatioTranslate ratioStep;
    private List<Step> steps;

    public EffectSet(FrameSource source) {
        super(source);
        paint.setAntiAlias(true);
        steps = new ArrayList<>();
    }

    public EffectSet setAlphaRange(float startAlpha, float endAlpha) {
        if (alphaStep != null) {
            steps.remove(alphaStep);
        }

        alphaStep = new AlphaStep(this);
        alphaStep.setStartAlpha(startAlpha).setEndAlpha(endAlpha);
        steps.add(alphaStep);
        return this;
    }

    /**
     * Pixel and ratio translations are exclusive: setting either one first removes any existing
     * translation of both kinds.
     */
    public EffectSet setPixelTranslate(int startX, int startY, int endX, int endY) {
        if (pixelStep != null) {
            steps.remove(pixelStep);
        }

        if (ratioStep != null) {
            steps.remove(ratioStep);
        }

        pixelStep = new PixelTranslate(this);
        pixelStep.setStart(startX, startY).setEnd(endX, endY);
        steps.add(pixelStep);
        return this;
    }

    public EffectSet setRatioTranslate(float startX, float startY, float endX, float endY) {
        if (pixelStep != null) {
            steps.remove(pixelStep);
        }

        if (ratioStep != null) {
            steps.remove(ratioStep);
        }

        ratioStep = new RatioTranslate(this);
        ratioStep.setStart(startX, startY).setEnd(endX, endY);
        steps.add(ratioStep);
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas, float ratio) {
        // save and restore confine the step translations to this draw, so later elements see the
        // canvas unshifted.
        canvas.save();
        for (Step step : steps) {
            step.apply(canvas, ratio);
        }

        drawBitmap(canvas, paint);
        canvas.restore();
    }
}
