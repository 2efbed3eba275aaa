/*
 * Draws the current frame bitmap with a plain paint and ignores progress, so the frame shows
 * unchanged for the whole element.
 */
package com.prirovik.videorecorder.bitmaprecorder.animation.mask;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.prirovik.videorecorder.bitmaprecorder.FrameSource;
import com.prirovik.videorecorder.bitmaprecorder.animation.BitmapElement;

public class FillMask extends BitmapElement {
    private Paint paint = new Paint();

    public FillMask(FrameSource source) {
        super(source);
    }

    @Override
    protected void onDraw(Canvas canvas, float t) {
        drawBitmap(canvas, paint);
    }
}
