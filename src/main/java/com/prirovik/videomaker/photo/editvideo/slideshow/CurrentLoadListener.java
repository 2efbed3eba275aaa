package com.prirovik.videomaker.photo.editvideo.slideshow;

import com.bumptech.glide.g.b.k;
import com.bumptech.glide.g.e_2;

/**
 * Marks the current photo as loaded. A failed load never sets the flag, so that pair gets no
 * transition.
 */
class CurrentLoadListener implements e_2 {

    final PhotoSlideshow slideshow;

    CurrentLoadListener(PhotoSlideshow slideshow) {
        this.slideshow = slideshow;
    }

    @Override
    public boolean a(Exception e, Object o, k k, boolean b) {
        return false;
    }

    @Override
    public boolean a(Object o, Object o1, k k, boolean b, boolean b1) {
        slideshow.currentLoaded = true;
        return slideshow.onBothLoaded();
    }

}
