/*
 * Back-click callback for BackTitleImageTitleBar, given the clicked back view.
 */
package com.prirovik.videomaker.widgets.titlebar;

import android.view.View;

public interface OnImageTitleBackClickListener {
    void onImageBackClick(View view);
}
