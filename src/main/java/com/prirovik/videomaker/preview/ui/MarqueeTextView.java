/*
 * TextView that always reports itself focused, which keeps marquee scrolling running even when it
 * does not hold focus.
 */
package com.prirovik.videomaker.preview.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class MarqueeTextView extends TextView {
  public MarqueeTextView(Context context) {
    super(context);
  }

  public MarqueeTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public boolean isFocused() {
    return true;
  }
}
