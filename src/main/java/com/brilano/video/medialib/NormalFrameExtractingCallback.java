/*
 * Receives frames from MediaApi's extraction callback, rotates and scales each onto a white ARGB
 * bitmap, and writes it as a quality-80 JPEG named by frame index into the directory given at
 * construction. save creates that directory if needed and reports failures only by printing the
 * stack trace.
 */
package com.brilano.video.medialib;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class NormalFrameExtractingCallback implements MediaApi.ExtractFrameCallback {
    private File dir;
    private Paint paint;
    private int maxHeight;
    private int maxWidth;


    public NormalFrameExtractingCallback(File dir, int maxHeight, int maxWidth) {
        this.dir = dir;
        this.maxHeight = maxHeight;
        this.maxWidth = maxWidth;
        this.paint = new Paint();
    }

    @Override
    public void onExtractedFrame(Bitmap frame, int index, int timeMs, int rotation) {
        Log.i("NormalFrameExtractingCb", "onExtractedFrame " + index + ' ' + timeMs + ' ' + rotation);
        // Arguments go in maxWidth, maxHeight order to match createRotateBitmap, although the
        // constructor takes height first.
        Bitmap saveBmp = createRotateBitmap(frame,rotation,maxWidth,maxHeight,paint);
        save(saveBmp,index, timeMs);
    }


    public static Bitmap createRotateBitmap(Bitmap source, int rotation, int maxWidth, int maxHeight, Paint paint) {
        int width = source.getWidth();
        int height = source.getHeight();

        int rotatedHeight = source.getWidth();
        int rotatedWidth = source.getHeight();
        // For 0 or 180 degrees the dimensions stay; otherwise they swap. Example: a 640x480 frame
        // at 90 gives rotated 480x640.
        int swapDim = rotation % 180;
        int outWidth;
        int outHeight;
        float xScale = 1f, yScale = 1f;
        if (swapDim == 0) {
            rotatedWidth = source.getWidth();
            rotatedHeight = source.getHeight();
        }
        // Both limits positive: stretch to exactly maxWidth x maxHeight, aspect ratio not kept;
        // one limit: scale uniformly, e.g. maxWidth 240 on rotated 480x640 gives 240x320; neither:
        // keep the rotated size.
        if (maxWidth > 0 && maxHeight > 0) {
            xScale = maxWidth / (float)rotatedWidth;
            yScale = maxHeight / (float)rotatedHeight;
            outHeight = maxHeight;
            outWidth = maxWidth;
        } else if (maxWidth > 0) {
            xScale = yScale = maxWidth / (float)rotatedWidth;
            outHeight = (rotatedHeight * maxWidth) / rotatedWidth;
            outWidth = maxWidth;
        } else if (maxHeight > 0) {
            xScale = yScale = maxHeight / (float)rotatedHeight;
            outHeight = maxHeight;
            outWidth = (rotatedWidth * maxHeight) / rotatedHeight;
        } else {
            outWidth = rotatedWidth;
            outHeight = rotatedHeight;
        }
        Bitmap outputFrame = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(outputFrame);
        canvas.drawARGB(0xff, 0xff, 0xff, 0xff);
        Matrix matrix = new Matrix();
        matrix.postRotate(rotation);
        if (rotation == 90) {
            // Rotating 90 degrees about the origin moves the image to negative x, so shifting by
            // the source height brings it back into view.
            matrix.postTranslate((float)height, 0f);
        } else if (rotation == 180) {
            matrix.postTranslate((float)width, (float)height);
        } else if (rotation == 270) {
            matrix.postTranslate(0f, (float)width);
        }
        matrix.postScale(xScale, yScale);
        canvas.drawBitmap(source, matrix, paint);
        return outputFrame;
    }

    private void save(Bitmap frame, int index, int timeMs) {
        BufferedOutputStream out = null;
        try {
            dir.mkdirs();
            // The name uses the index alone, so a repeated index overwrites the earlier file;
            // timeMs is not used.
            File f = new File(dir, String.valueOf(index) + ".jpeg");
            out = new BufferedOutputStream(new FileOutputStream(f), 10 * 1024);
            frame.compress(Bitmap.CompressFormat.JPEG, 80, out);
            out.flush();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            MediaApi.closeSilently(out);
        }
    }
}
