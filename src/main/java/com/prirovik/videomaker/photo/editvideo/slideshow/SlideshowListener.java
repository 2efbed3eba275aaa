/*
 * Events a PhotoSlideshow sends: attached, photo shown while recording, and loop finished.
 */
package com.prirovik.videomaker.photo.editvideo.slideshow;

public interface SlideshowListener {
    void onAttached();
    void onPhotoShown();
    void onLoopFinished();
}
