/*
 * Receives the photo list once loading delivers it to the presenter.
 */
package com.prirovik.videomaker.photo.pickphoto.view;

import com.prirovik.videomaker.photo.pickphoto.beans.Photo;

import java.util.List;

public interface OnPhotosLoadedListener {

    public void onPhotosLoaded(List<Photo> photos);
}
