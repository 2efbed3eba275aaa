/*
 * Draws a filled circle with the text punched out as transparent holes. Both bitmaps are built in
 * onBoundsChange, and draw composites them in an offscreen layer with DST_OUT, so text pixels
 * erase circle pixels. setBounds must be called before the first draw, because the bitmaps exist
 * only after a bounds change, and zero-sized bounds would make Bitmap.createBitmap throw.
 */
package com.prirovik.videomaker.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public class CountDownDrawable extends Drawable {

    private Paint paint = new Paint();
    private Bitmap circleBitmap;
    private Bitmap textBitmap;

    private RectF bounds = new RectF();

    private String text = "1";
    private int textSizePx = 10;
    private int textSizeDp = 30;
    private int circleColor = 0xff111111;

    public CountDownDrawable(Context context, String text, int textSizeDp, int circleColor) {
        float density = context.getResources().getDisplayMetrics().density;
        this.text = text;
        // Text size is converted from dp to pixels once: 35 dp at density 2.0 gives 70 px.
        this.textSizePx = (int) (textSizeDp * density);
        this.textSizeDp = textSizeDp;
        this.circleColor = circleColor;
        paint.setAntiAlias(true);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // Bounds are moved to the origin because the bitmaps are drawn at 0,0 in their own
        // coordinates.
        this.bounds.set(0, 0, bounds.width(), bounds.height());
        circleBitmap = createCircleBitmap();
        textBitmap = createTextBitmap();
    }

    private Bitmap createCircleBitmap() {
        int width = (int) this.bounds.width();
        int height = (int) this.bounds.height();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(this.circleColor);
        // The width sets the centre on both axes and the radius, so the circle fills the bounds
        // only when height is at least width; 48x48 gives centre (24,24) and radius 24.
        canvas.drawCircle(width / 2, width / 2, width / 2, p);
        return bitmap;
    }

    private Bitmap createTextBitmap() {
        int width = (int) this.bounds.width();
        int height = (int) this.bounds.height();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        // With DST_OUT only the text's alpha matters, so this colour never shows and only marks
        // which pixels to erase.
        p.setColor(0xffffff00);
        p.setTextSize(textSizePx);
        p.setTextAlign(Paint.Align.CENTER);

        // 文字在canvas中垂直居中
        Paint.FontMetricsInt fontMetrics = p.getFontMetricsInt();
        // fontMetrics.top is negative. With height 48, top -30 and bottom 8: (48 - 8 - 30) / 2 =
        // 5, minus top gives baseline 35, so the glyphs span 5 to 43 with 5 px free above and
        // below.
        float baseline = bounds.top + (bounds.bottom - bounds.top - fontMetrics.bottom + fontMetrics.top) / 2 - fontMetrics.top;

        // 文字在canvas中水平居中
        canvas.drawText(text, bounds.left+bounds.centerX(), baseline, p);
        return bitmap;
    }

    @Override
    public void draw(Canvas canvas) {
        // The separate layer keeps DST_OUT from erasing whatever lies beneath this drawable on the
        // target canvas.
        int layer = canvas.saveLayer(bounds.left, bounds.top, bounds.right, bounds.bottom, null, Canvas.ALL_SAVE_FLAG);
        canvas.drawBitmap(circleBitmap, 0, 0, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        canvas.drawBitmap(textBitmap, 0, 0, paint);
        // The shared paint is reset so the next draw paints the circle in normal mode.
        paint.setXfermode(null);
        canvas.restoreToCount(layer);
    }

    @Override
    public void setAlpha(int alpha) {
        // Alpha and colour filter go on the shared paint, so they affect both the circle pass and
        // the erase pass.
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        paint.setColorFilter(cf);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
