/*
 * Callback for BackTitleImageTitleBar, given the image view that was clicked.
 */
package com.prirovik.videomaker.widgets.titlebar;

import android.view.View;

public interface OnImageClickListener {
    void onImageClick(View view);
}
