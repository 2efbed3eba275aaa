/*
 * Draws the current frame clipped to a shape chosen by its RectEdge. The edge reads this class's
 * package-private paint and ratios.
 */
package com.prirovik.videorecorder.bitmaprecorder.animation.mask;

import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.prirovik.videorecorder.bitmaprecorder.FrameSource;
import com.prirovik.videorecorder.bitmaprecorder.animation.BitmapElement;

public class RectMask extends BitmapElement {
    private RectEdge edge = RectEdge.Left;
    Paint paint = new Paint();
    /**
     * The defaults run the fraction from 1 to 0, so without setRange the shape shrinks from the
     * full frame to nothing.
     */
    float startRatio = 1f;
    float endRatio;

    public RectMask(FrameSource source) {
        super(source);
        paint.setAntiAlias(true);
    }

    public RectMask setRange(float startRatio, float endRatio) {
        this.startRatio = startRatio;
        this.endRatio = endRatio;
        return this;
    }

    public RectMask setEdge(RectEdge edge) {
        this.edge = edge;
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas, float t) {
        // The shader makes the shape show the frame's pixels in place; it is cleared after drawing
        // so the paint keeps no reference to the bitmap.
        paint.setShader(new BitmapShader(getBitmap(), Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
        edge.draw(this, canvas, t);
        paint.setShader(null);
    }

}
