/*
 * Callback for BackTitleTextTitleBar, given the text view that was clicked.
 */
package com.prirovik.videomaker.widgets.titlebar;

import android.view.View;

public interface OnTextClickListener {
    void onTextClick(View view);
}
