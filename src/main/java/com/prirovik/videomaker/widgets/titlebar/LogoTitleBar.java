/*
 * White title bar that only inflates the widget_logo_title_bar layout into itself. It has no
 * listeners or setters, so its contents come entirely from that layout resource.
 */
package com.prirovik.videomaker.widgets.titlebar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.prirovik.videomaker.R;

public class LogoTitleBar extends RelativeLayout {
    public LogoTitleBar(Context context) {
        super(context);

        initView();
    }

    public LogoTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView();
    }

    private void initView() {
        setBackgroundResource(R.color.white_color);

        inflate(getContext(), R.layout.widget_logo_title_bar, this);
    }
}
