/*
 * Gives transitions the slideshow's two image views and photo count, and drives the next step when
 * a transition ends.
 */
package com.prirovik.videomaker.photo.editvideo.slideshow;

import android.widget.ImageView;

import com.prirovik.videomaker.photo.editvideo.transition.TransitionHost;
import com.prirovik.videomaker.photo.editvideo.widgets.CurrentImageView;

class SlideshowTransitionHost implements TransitionHost {

    final PhotoSlideshow slideshow;

    SlideshowTransitionHost(PhotoSlideshow slideshow) {
        this.slideshow = slideshow;
    }

    @Override
    public CurrentImageView getCurrentImageView() {
        return slideshow.currentView;
    }

    @Override
    public ImageView getNextImageView() {
        return slideshow.nextView;
    }

    @Override
    public int getImageCount() {
        return slideshow.count;
    }

    /**
     * After stopping the effect, a playing slideshow loads the next pair. A paused one that was
     * seeking clears seeking and steps index back, so the same photo reloads and onBothLoaded, now
     * seeing it paused, starts no transition.
     */
    @Override
    public void onTransitionFinished() {
        slideshow.stopEffect();
        if (!slideshow.paused) {
            slideshow.loadImages();
        } else if (slideshow.seeking) {
            slideshow.seeking = false;
            slideshow.index = slideshow.previousIndex();
            slideshow.loadImages();
        }
    }

}
