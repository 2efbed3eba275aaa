/*
 * ImageView that previews a TimedFrameRecorder's frames. setRecorder registers the view as the
 * recorder's listener and allocates a display bitmap the size of the recorder's current frame.
 * Each onFrame then copies the incoming frame into that bitmap and invalidates the view.
 * setRecorder must run before any frame arrives, since onFrame uses the canvas, target and rects
 * it creates.
 */
package com.prirovik.videorecorder.bitmaprecorder.mock;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

public class MockRecorderView extends ImageView implements FrameListener {
    private TimedFrameRecorder recorder;
    private Bitmap target;
    private Canvas canvas;
    private Paint paint;
    private Rect srcRect;
    private Rect dstRect;

    public MockRecorderView(Context context) {
        super(context);
    }

    public MockRecorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MockRecorderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MockRecorderView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setRecorder(TimedFrameRecorder recorder) {
        this.recorder = recorder;
        recorder.setListener(this);

        // srcRect and dstRect end up the same size, so each frame is copied into target without
        // scaling.
        Bitmap bmp = recorder.getFrameBitmap();
        target = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), Bitmap.Config.ARGB_8888);
        canvas = new Canvas();
        paint = new Paint();
        srcRect = new Rect(0, 0, bmp.getWidth(), bmp.getHeight());
        dstRect = new Rect(0, 0, target.getWidth(), target.getHeight());

        setImageBitmap(target);


    }

    @Override
    public void onFrame(Bitmap bitmap) {
        // The canvas is bound to target only for the draw and detached afterwards, so no other
        // code draws into target through it.
        canvas.setBitmap(target);
        canvas.drawBitmap(bitmap, srcRect, dstRect, paint);
        canvas.setBitmap(null);
        // invalidate is needed because target's pixels changed in place; the ImageView already
        // holds target from setImageBitmap and would not otherwise redraw.
        invalidate();
    }
}
