/*
 * Glide callback that marks the slideshow's current photo as loaded and asks whether both photos
 * are ready; since onBothLoaded returns false, Glide still sets the bitmap on the view.
 */
package com.prirovik.videomaker.photo.editvideo.slideshow;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

class CurrentLoadListener implements RequestListener {

    final PhotoSlideshow slideshow;

    CurrentLoadListener(PhotoSlideshow slideshow) {
        this.slideshow = slideshow;
    }

    /**
     * A failed load leaves the flag unset, so this pair of loads never reaches the transition
     * step.
     */
    @Override
    public boolean onException(Exception e, Object model, Target target, boolean isFirstResource) {
        return false;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, boolean isFromMemoryCache,
            boolean isFirstResource) {
        slideshow.currentLoaded = true;
        return slideshow.onBothLoaded();
    }

}
