/*
 * Lets a caller show or hide a red dot by passing a visibility mode.
 */
package com.prirovik.videomaker.photo.video.views;

public interface RedDotView {
    void setRedDotVisibility(int mode);
}
