/*
 * Back-click callback for BackTitleTextTitleBar, given the clicked back view.
 */
package com.prirovik.videomaker.widgets.titlebar;

import android.view.View;

public interface OnTextTitleBackClickListener {
    void onTextBackClick(View view);
}
