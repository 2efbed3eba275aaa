package com.prirovik.videomaker.widgets.prompt;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.prirovik.videomaker.R;

/**
 * Loading prompt: a spinning ProgressWheel on a rounded frame.
 */
public class LoadProgressView extends FrameLayout {

    public LoadProgressView(Context context) {
        super(context);
        initView();
    }

    public LoadProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.widget_load_progress_view, this);
    }

    /**
     * Colours the frame behind the wheel; 0 makes it transparent.
     */
    public void setProgressBackgroundColor(int color) {
        // The frame comes from the inflated layout, so this works only after initView has run.
        findViewById(R.id.load_progress_frame).setBackgroundColor(color);
    }
}
