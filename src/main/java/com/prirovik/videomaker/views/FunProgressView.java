package com.prirovik.videomaker.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Progress bar with a thumb (layout fun_progress_view, bound by the generated FunProgressView_):
 * the coloured bar fills to the progress and the thumb sits at its end.
 */
public class FunProgressView extends FrameLayout {

    View progressBarBackground;
    ImageView seekBar;
    ColorProgressView progressBar;
    ImageView seekBarBackground;

    private float progress;

    public FunProgressView(Context context) {
        super(context);
    }

    public FunProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FunProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public FunProgressView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Runs after the views are bound, because setProgress needs progressBar to be non-null.
     */
    void setupViews() {
        setProgress(0);
    }

    /**
     * progress runs from 0 to 1.
     */
    public void setProgress(float progress) {
        // Stored so that onLayout can place the thumb again once the sizes are known.
        this.progress = progress;
        progressBar.setProgress(progress);
        placeThumb();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Widths are zero before the first layout, so the thumb is placed again here.
        placeThumb();
    }

    private void placeThumb() {
        // A null thumb means the views are not bound yet, and nothing is placed.
        if (seekBar == null) return;
        // The thumb's centre follows the end of the filled part.
        float x = progressBar.getLeft() + progressBar.getPaddingLeft()
                + (progressBar.getWidth() - progressBar.getPaddingLeft() - progressBar.getPaddingRight()) * progress;
        // For example, a bar at left 10 with no padding, width 200 and progress 0.5 gives x = 110.
        // A 20 px thumb laid out at left 0 then moves 100 px.
        seekBar.setTranslationX(x - seekBar.getLeft() - seekBar.getWidth() / 2f);
        seekBarBackground.setTranslationX(x - seekBarBackground.getLeft() - seekBarBackground.getWidth() / 2f);
    }
}
