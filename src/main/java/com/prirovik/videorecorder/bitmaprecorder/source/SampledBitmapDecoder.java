/*
 * Decodes an image file to exactly maxWidth by maxHeight. A bounds-only pass reads the file's
 * size, and a sampled decode then shrinks it by a whole-number factor small enough to keep both
 * sides at least the target's when the file is large enough. The result is center-cropped to the
 * target's aspect and scaled, or centered on black when smaller in either dimension;
 * computeCropRect supplies the crop.
 */
package com.prirovik.videorecorder.bitmaprecorder.source;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class SampledBitmapDecoder implements BitmapDecoder {
    public static final SampledBitmapDecoder INSTANCE = new SampledBitmapDecoder();
    @Override
    public Bitmap decode(String path, int maxWidth, int maxHeight)  {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(path, options);

        // Integer division, so maxWidth and maxHeight must be positive; a 4000x3000 file for
        // 1000x1000 gives ratios 4 and 3 and sample size 3, which BitmapFactory rounds down to the
        // power of two 2.
        int widthRatio = options.outWidth / maxWidth;
        int heightRatio = options.outHeight / maxHeight;
        int ratio = Math.min(widthRatio, heightRatio);
        // A file smaller than the target in either dimension gives a ratio of 0 there and is
        // decoded at full size.
        if (ratio < 1)
            ratio = 1;

        options.inJustDecodeBounds = false;
        options.inSampleSize = ratio;

        Bitmap bitmap = BitmapFactory.decodeFile(path, options);

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Only an exact size match skips the redraw; any other result is drawn onto a new
        // ARGB_8888 bitmap of the target size.
        if (maxWidth != width || maxHeight != height) {
            // Equal or larger in both dimensions is cropped; smaller in either is centered, where
            // a side longer than the target gets a negative offset and is clipped.
            if (width >= maxWidth && height >= maxHeight) {
                // Crop to center the rectangle

                Bitmap copy = Bitmap.createBitmap(maxWidth, maxHeight, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(copy);
                canvas.drawARGB(255, 0, 0, 0);
                Paint paint = new Paint();
                paint.setAntiAlias(true);
                paint.setFilterBitmap(true);

                canvas.drawBitmap(bitmap, computeCropRect(maxWidth, maxHeight, width, height),
                        new Rect(0, 0, maxWidth, maxHeight),
                        paint);


                bitmap = copy;

            } else {

                // Draw bitmap to the center

                Bitmap copy = Bitmap.createBitmap(maxWidth, maxHeight, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(copy);
                // The opaque black fill shows as borders where the smaller image does not cover
                // the target.
                canvas.drawARGB(255, 0, 0, 0);
                Paint paint = new Paint();
                // Example: a 300x200 image in a 400x400 target is drawn at offset 50,100.
                canvas.drawBitmap(bitmap, (maxWidth - width) / 2, (maxHeight - height) / 2, paint);
                bitmap = copy;

            }
        }

        return bitmap;
    }

    /**
     * Trims the side of the source that is too long for the target's aspect, centred; the result
     * has the target's aspect.
     */
    public static Rect computeCropRect(int targetWidth, int targetHeight, int sourceWidth, int sourceHeight) {
        Rect cropRect;
        float ratioY = ((float) sourceHeight / (float) targetHeight);
        float ratioX = ((float) sourceWidth / (float) targetWidth);
        // Example: source 1000x1500 for a square target gives cropY 250 and the rect 0,250 to
        // 1000,1250.
        if (ratioY > ratioX) {
            int cropY = (sourceHeight - sourceWidth * targetHeight / targetWidth) / 2;
            cropRect = new Rect(0, cropY, sourceWidth, sourceHeight - cropY);
        } else {
            // Example: source 1600x900 for a square target gives cropX (1600 - 900) / 2 = 350 and
            // the rect 350,0 to 1250,900.
            int cropX = (sourceWidth - sourceHeight * targetWidth / targetHeight) / 2;
            cropRect = new Rect(cropX, 0, sourceWidth - cropX, sourceHeight);
        }
        return cropRect;
    }
}
