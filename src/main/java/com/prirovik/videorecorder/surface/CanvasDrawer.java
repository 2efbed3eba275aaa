package com.prirovik.videorecorder.surface;

import android.graphics.Canvas;

/**
 * CanvasDrawer is used to draw contents on Canvas.
 */
public interface CanvasDrawer {
    /**
     * Called on the thread that owns the recorder's UI handler, between lockCanvas and
     * unlockCanvasAndPost.
     */
    void draw(Canvas canvas);
}
