/*
 * Draws the current image clipped to a shape that changes with a progress value, delta, for
 * transitions that need custom drawing. The bitmap given to setImageBitmap becomes a shader on the
 * paint, so every shape drawn with that paint shows the matching region of the image. Callers set
 * the width, height and transition, then drive setDelta, which redraws. onDraw picks a drawing
 * routine by the transition's type and falls back to normal ImageView drawing for other types or
 * when no transition is set.
 */
package com.prirovik.videomaker.photo.editvideo.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.prirovik.videomaker.photo.editvideo.transition.CircleInTransition;
import com.prirovik.videomaker.photo.editvideo.transition.FenceTransition;
import com.prirovik.videomaker.photo.editvideo.transition.RandomDirectionTransition;
import com.prirovik.videomaker.photo.editvideo.transition.Transition;

public class CurrentImageView extends ImageView {
    private Transition transition;
    /**
     * Transition progress. Every shape here is the full area at 0 and shrinks to nothing at 1.
     */
    private float delta;
    private Paint paint;
    private Bitmap bitmap;
    /**
     * Drawing size in pixels, set by the caller rather than read from the view's measured size.
     * Shapes stay zero-sized until setWidth and setHeight are called.
     */
    private int width;
    private int height;
    /**
     * Chooses the shape variant for the random-direction and fence transitions; starts at 1.
     */
    private int direction;

    public CurrentImageView(Context context) {
        super(context);
        initPaint();
    }

    public CurrentImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        delta = 0;
        direction = 1;
    }

    public void setDelta(float delta) {
        this.delta = delta;
        // invalidate schedules onDraw, so each progress update repaints the shape.
        invalidate();
    }

    public void setDirection(int direction) {
        // Does not redraw; the new direction shows on the next setDelta.
        this.direction = direction;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        bitmap = bm;
        // With no local matrix, the shader maps bitmap pixels one to one onto canvas coordinates
        // from the origin. CLAMP repeats the edge pixels outside the bitmap.
        BitmapShader bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(bitmapShader);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (transition != null) {
            // Only these three types get custom shapes; any other transition type is drawn by
            // ImageView as usual.
            if (transition instanceof CircleInTransition) {
                drawCircleTransition(canvas);
            } else if (transition instanceof RandomDirectionTransition) {
                drawShapeTransition(canvas);
            } else if (transition instanceof FenceTransition) {
                drawStripeTransition(canvas);
            } else {
                super.onDraw(canvas);
            }
        } else {
            super.onDraw(canvas);
        }

    }

    private void drawCircleTransition(Canvas canvas) {
        // For a 400 by 300 view at delta 0.5, the circle is centred at (200,150) with radius 200.
        // The centre uses integer division, so a width of 401 also gives 200.
        float radius = width * (1 - delta);
        canvas.drawCircle(width / 2, height / 2, radius, paint);
    }

    private void drawShapeTransition(Canvas canvas) {
        switch (direction) {
            case 1: {
                // Top and bottom close in toward the middle: with height 600 and delta 0.25, the
                // rect spans y 75 to 525.
                int halfHeight = height / 2;
                canvas.drawRect(0, halfHeight * delta, width, height - halfHeight * delta, paint);
                break;
            }
            case 2: {
                int halfWidth = width / 2;
                // Left and right each move in by up to half the width, so the rect closes at delta 1.
                canvas.drawRect(halfWidth * delta, 0, width - halfWidth * delta, height, paint);
                break;
            }
            case 3: {
                // Cuts the top-right and bottom-left corners with diagonals that grow with delta.
                // At 0 the outline is the full rectangle; at 1 it collapses onto the line from
                // (0,0) to (width,height).
                Path path = new Path();
                path.moveTo(0, 0);
                path.lineTo(width * (1 - delta), 0);
                path.lineTo(width, height * delta);
                path.lineTo(width, height);
                path.lineTo(width * delta, height);
                path.lineTo(0, height * (1 - delta));
                path.lineTo(0, 0);
                path.close();

                canvas.drawPath(path, paint);
                break;
            }
            default: {
                // Mirrors case 3 by cutting the top-left and bottom-right corners. At delta 1 it
                // collapses onto the line from (width,0) to (0,height).
                Path path = new Path();
                path.moveTo(width * delta, 0);
                path.lineTo(width, 0);
                path.lineTo(width, height * (1 - delta));
                path.lineTo(width * (1 - delta), height);
                path.lineTo(0, height);
                path.lineTo(0, height * delta);
                path.close();

                canvas.drawPath(path, paint);
                break;
            }
        }
    }

    /**
     * Splits the image into six bands, horizontal ones of height/6 for directions 1 and 3, vertical
     * ones of width/6 otherwise; direction 1 and 2 shrink each band toward its start, 3 and others
     * toward its end.
     */
    private void drawStripeTransition(Canvas canvas) {
        int stripeCount = 6;
        // Float division, so for height 605 each band is 100.83 and the six bands cover every row.
        float stripeSize = (float) (direction == 1 || direction == 3 ? height : width) / stripeCount;
        switch (direction) {
            case 1:
            case 2: {
                for (int i = 0; i < stripeCount; i++) {
                    if (direction == 1) {
                        // Each band keeps its start and loses delta of its size from the end: with
                        // a size of 100 and delta 0.3, band 2 spans 200 to 270.
                        float bottom = i * stripeSize + stripeSize - delta * stripeSize;
                        // At delta 0, each band is stretched 10 pixels past its end, so
                        // neighbouring bands overlap.
                        if (delta == 0)
                            bottom += 10;
                        canvas.drawRect(0, i * stripeSize, width, bottom, paint);
                    } else {
                        float right = i * stripeSize + stripeSize - delta * stripeSize;
                        if (delta == 0)
                            right += 10;
                        canvas.drawRect(i * stripeSize, 0, right, height, paint);
                    }
                }
                break;
            }
            default: {
                for (int i = 0; i < stripeCount; i++) {
                    if (direction == 3) {
                        float bottom = i * stripeSize + stripeSize;
                        if (delta == 0)
                            bottom += 10;
                        // Here each band keeps its end while its start moves forward: with a size
                        // of 100 and delta 0.3, band 2 spans 230 to 300.
                        canvas.drawRect(0, i * stripeSize + delta * stripeSize, width, bottom, paint);
                    } else {
                        float right = i * stripeSize + stripeSize;
                        if (delta == 0)
                            right += 10;
                        canvas.drawRect(i * stripeSize + delta * stripeSize, 0, right, height, paint);
                    }
                }
                break;
            }
        }
    }

    /**
     * A new transition always restarts at delta 0 and keeps the direction its reset picked.
     */
    public void setTransition(Transition transition) {
        this.transition = transition;
        // Does not call invalidate, so the previous frame stays on screen until the next setDelta.
        delta = 0;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
