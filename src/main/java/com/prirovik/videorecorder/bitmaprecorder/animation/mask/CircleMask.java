/*
 * Draws the current frame inside a circle centred on the frame. As factor goes from 0 to 1, the
 * radius moves between two fractions of half the width.
 */
package com.prirovik.videorecorder.bitmaprecorder.animation.mask;

import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.prirovik.videorecorder.bitmaprecorder.FrameSource;
import com.prirovik.videorecorder.bitmaprecorder.animation.BitmapElement;

public class CircleMask extends BitmapElement {
    private Paint paint = new Paint();
    private float startRatio;
    private float endRatio;

    public CircleMask(FrameSource source) {
        super(source);

        paint.setAntiAlias(true);
    }

    public CircleMask setRadii(float startRatio, float endRatio) {
        this.startRatio = startRatio;
        this.endRatio = endRatio;

        return this;
    }

    @Override
    protected void onDraw(Canvas canvas, float factor) {
        // The shader paints the frame's own pixels in place, so the circle reveals the frame
        // rather than a flat colour.
        paint.setShader(new BitmapShader(getBitmap(), Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
        int pivotX = getWidth() / 2;
        // A width of 400, ratios of 0 to 1 and a factor of 0.5 give a pivotX of 200 and a radius
        // of 100.
        float radius = (startRatio + (endRatio - startRatio) * factor) * pivotX;
        canvas.drawCircle(pivotX, getHeight() / 2, radius, paint);
        // Clearing the shader means the paint keeps no reference to this frame's bitmap between
        // draws.
        paint.setShader(null);
    }
}
