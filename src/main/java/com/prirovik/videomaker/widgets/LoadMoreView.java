/*
 * Footer view that inflates widget_footer into itself and keeps its load_more child.
 */
package com.prirovik.videomaker.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.prirovik.videomaker.R;

public class LoadMoreView extends RelativeLayout {

  private RelativeLayout loadMoreLayout;

  public LoadMoreView(Context context) {
    super(context);
    initView();
  }

  public LoadMoreView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView();
  }

  private void initView() {
    inflate(getContext(), R.layout.widget_footer, this);
    loadMoreLayout = (RelativeLayout) findViewById(R.id.load_more);
  }

  @Override
  public void setVisibility(int visibility) {
    // Only the inner load_more child changes visibility; this method never changes the outer
    // view's own visibility.
    loadMoreLayout.setVisibility(visibility);
  }
}
