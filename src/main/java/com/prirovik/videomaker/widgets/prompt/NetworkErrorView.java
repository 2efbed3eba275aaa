/*
 * Vertical, centred prompt inflated from a layout, whose reload button forwards clicks to a
 * listener that can be set or replaced at any time.
 */
package com.prirovik.videomaker.widgets.prompt;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.prirovik.videomaker.R;

/**
 * Prompt shown when a load fails, with a button that asks to load again.
 */
public class NetworkErrorView extends LinearLayout {
    OnReloadClickListener reloadClickListener;

    public NetworkErrorView(Context context) {
        super(context);
        initView();
    }

    public NetworkErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        // Orientation and gravity are set on this view itself, so the inflated children are
        // stacked and centred in it.
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);

        inflate(getContext(), R.layout.widget_network_error_view, this);

        findViewById(R.id.reload).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Until a listener is set, clicks do nothing.
                if (reloadClickListener != null) {
                    reloadClickListener.onReloadClick(view);
                }
            }
        });
    }

    public void setReloadButtonClickListener(OnReloadClickListener reloadClickListener) {
        this.reloadClickListener = reloadClickListener;
    }
}
