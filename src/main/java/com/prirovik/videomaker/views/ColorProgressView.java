/*
 * Clips the view's normal drawing to a left-aligned strip whose width is the inner width times the
 * progress fraction, so whatever View draws, such as its background, shows only up to the progress
 * point. setProgress stores the fraction and invalidates, which makes draw recompute the strip.
 */
package com.prirovik.videomaker.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

/**
 * View that only draws the part of itself covered by the current progress fraction.
 */
public class ColorProgressView extends View {

    /**
     * Fraction of the inner width to reveal; it starts at 0, so nothing shows until setProgress is
     * called. It is not clamped, so values above 1 widen the clip past the right padding.
     */
    private float progress;

    public ColorProgressView(Context context) {
        super(context);
    }

    public ColorProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColorProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ColorProgressView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void draw(Canvas canvas) {
        // Example: width 200, padding 10 on each side and progress 0.5 give (200 - 20) * 0.5 = 90,
        // so x from 10 to 100 is visible.
        float progressWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) * progress;
        canvas.save();
        // The visible part starts after the left padding and is progressWidth long.
        canvas.clipRect(getPaddingLeft(), 0, getPaddingLeft() + progressWidth, getHeight());
        super.draw(canvas);
        // Restoring drops the clip so it does not leak into drawing done after this view.
        canvas.restore();
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both spec sizes are used whatever their mode, so wrap_content takes all the space the
        // parent offers.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }


}
