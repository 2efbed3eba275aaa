package com.prirovik.videomaker.widgets.prompt;

import android.view.View;

/**
 * Called when the reload button of a NetworkErrorView is clicked.
 */
public interface OnReloadClickListener {
    /**
     * view is the reload button that was clicked, not the NetworkErrorView.
     */
    void onReloadClick(View view);
}
