/*
 * Title bar with a back image and a text label, inflated into a vertical white layout. Clicks on
 * the back image go to an OnBackClickListener that can be set or replaced at any time. Until one
 * is set, clicks do nothing.
 */
package com.prirovik.videomaker.widgets.titlebar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirovik.videomaker.R;

public class BackTextTitleBar extends LinearLayout {
    /**
     * Read only at click time, so a listener registered after construction still takes effect.
     */
    OnBackClickListener backClickListener;
    private ImageView backButton;
    private TextView titleText;

    public BackTextTitleBar(Context context) {
        super(context);

        initView();
    }

    public BackTextTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView();
    }

    private void initView() {
        setBackgroundResource(R.color.white_color);
        setOrientation(VERTICAL);

        inflate(getContext(), R.layout.widget_back_text_title_bar, this);

        backButton = (ImageView) findViewById(R.id.back);
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The null check lets the bar be shown and clicked before any listener is
                // registered.
                if (backClickListener != null) {
                    backClickListener.onBackClick(view);
                }
            }
        });
        titleText = (TextView) findViewById(R.id.text);
    }

    public void setBackClickListener(OnBackClickListener backClickListener) {
        this.backClickListener = backClickListener;
    }

    public void setText(String text) {
        titleText.setText(text);
    }
}
