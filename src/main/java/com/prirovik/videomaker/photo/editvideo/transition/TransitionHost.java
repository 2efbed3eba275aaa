/*
 * Callbacks a transition needs from its host: the two image views, the image count, and notice of
 * completion.
 */
package com.prirovik.videomaker.photo.editvideo.transition;

import android.widget.ImageView;

import com.prirovik.videomaker.photo.editvideo.widgets.CurrentImageView;

public interface TransitionHost {
    void onTransitionFinished();

    CurrentImageView getCurrentImageView();

    ImageView getNextImageView();

    int getImageCount();
}
