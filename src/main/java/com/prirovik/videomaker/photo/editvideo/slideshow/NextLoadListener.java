package com.prirovik.videomaker.photo.editvideo.slideshow;

import com.bumptech.glide.g.b.k;
import com.bumptech.glide.g.e_2;

/**
 * Marks the next photo as loaded. A failed load never sets the flag, so that pair gets no
 * transition.
 */
class NextLoadListener implements e_2 {

    final PhotoSlideshow slideshow;

    NextLoadListener(PhotoSlideshow slideshow) {
        this.slideshow = slideshow;
    }

    @Override
    public boolean a(Exception e, Object o, k k, boolean b) {
        return false;
    }

    @Override
    public boolean a(Object o, Object o1, k k, boolean b, boolean b1) {
        slideshow.nextLoaded = true;
        return slideshow.onBothLoaded();
    }

}
