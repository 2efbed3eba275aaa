/*
 * Called by SelectedPhotosAdapter with the tapped row and its photo.
 */
package com.prirovik.videomaker.photo.pickphoto.adapter;

import android.view.View;

import com.prirovik.videomaker.photo.pickphoto.beans.Photo;

public interface OnPhotoRemoveListener {
    void onPhotoRemove(View v, Photo photo);
}
