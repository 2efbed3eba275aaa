/*
 * Horizontal white title bar with a back image, a title and a clickable text action. Clicks on the
 * back image and on the text each go through a listener field read at click time. Either listener
 * can be registered later or left null so its clicks are ignored. Title and action text are set
 * from string resource ids, and the action can be enabled or disabled.
 */
package com.prirovik.videomaker.widgets.titlebar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirovik.videomaker.R;

public class BackTitleTextTitleBar extends LinearLayout {
    OnTextTitleBackClickListener backClickListener;
    /**
     * Null means taps on the action text are ignored.
     */
    OnTextClickListener textClickListener;
    private ImageView backButton;
    private TextView titleView;
    private TextView textView;

    public BackTitleTextTitleBar(Context context) {
        super(context);

        initView();
    }

    public BackTitleTextTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView();
    }

    private void initView() {
        setBackgroundResource(R.color.white_color);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        inflate(getContext(), R.layout.widget_back_title_text_title_bar, this);

        backButton = (ImageView) findViewById(R.id.back);
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (backClickListener != null) {
                    backClickListener.onTextBackClick(view);
                }
            }
        });
        titleView = (TextView) findViewById(R.id.title);
        textView = (TextView) findViewById(R.id.text);
        // Action text clicks are routed separately from back clicks, so each has its own listener.
        textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (textClickListener != null) {
                    textClickListener.onTextClick(view);
                }
            }
        });
    }

    /**
     * Takes a string resource id rather than a String, unlike BackTextTitleBar.setText.
     */
    public void setTitle(int titleId) {
        titleView.setText(titleId);
    }

    public void setText(int textId) {
        textView.setText(textId);
    }

    /**
     * A disabled text view does not perform clicks, so textClickListener is not called while the
     * action is disabled.
     */
    public void setTextEnable(boolean enable) {
        textView.setEnabled(enable);
    }

    public void setBackClickListener(OnTextTitleBackClickListener backClickListener) {
        this.backClickListener = backClickListener;
    }

    public void setTextClickListener(OnTextClickListener textClickListener) {
        this.textClickListener = textClickListener;
    }
}
