package com.prirovik.videomaker.widgets.prompt;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.prirovik.videomaker.R;

/**
 * Empty-state prompt shown in place of a list with no rows: an icon over a "nothing here" text.
 */
public class DataEmptyView extends FrameLayout {

    public DataEmptyView(Context context) {
        super(context);
        initView();
    }

    public DataEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        // Adds the layout's views under this FrameLayout. Both constructors do this, so XML and
        // code give the same content.
        inflate(getContext(), R.layout.widget_data_empty_view, this);
    }
}
