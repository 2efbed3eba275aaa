/*
 * Draws the current frame through count stripes laid out by its StripeDirection. That enum reads
 * this class's package-private paint, ratios and count.
 */
package com.prirovik.videorecorder.bitmaprecorder.animation.mask;

import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.prirovik.videorecorder.bitmaprecorder.FrameSource;
import com.prirovik.videorecorder.bitmaprecorder.animation.BitmapElement;

public class StripeMask extends BitmapElement {
    private StripeDirection direction = StripeDirection.ToRight;
    Paint paint = new Paint();
    float startRatio;
    /**
     * The defaults run the fill from 0 to 1 toward the right, so the stripes go from empty to
     * full.
     */
    float endRatio = 1;
    int count;

    public StripeMask(FrameSource source, int count) {
        super(source);
        paint.setAntiAlias(true);
        this.count = count;
    }

    public StripeMask setRange(float startRatio, float endRatio) {
        this.startRatio = startRatio;
        this.endRatio = endRatio;
        return this;
    }

    public StripeMask setDirection(StripeDirection direction) {
        this.direction = direction;
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas, float t) {
        // The shader shows the frame's own pixels inside the stripes; it is cleared after drawing
        // so the paint keeps no reference to the bitmap.
        paint.setShader(new BitmapShader(getBitmap(), Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
        direction.draw(this, canvas, t);
        paint.setShader(null);
    }
}
