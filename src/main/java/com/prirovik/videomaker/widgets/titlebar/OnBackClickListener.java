/*
 * Callback for BackTextTitleBar, given the back view that was clicked.
 */
package com.prirovik.videomaker.widgets.titlebar;

import android.view.View;

public interface OnBackClickListener {
    void onBackClick(View view);
}
