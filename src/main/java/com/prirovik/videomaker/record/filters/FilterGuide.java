/*
 * A FrameLayout with no added behaviour. Its three constructors let it be built in code or
 * inflated from XML, with or without a default style.
 */
package com.prirovik.videomaker.record.filters;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class FilterGuide extends FrameLayout {
    public FilterGuide(Context context) {
        super(context);
    }

    public FilterGuide(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FilterGuide(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
