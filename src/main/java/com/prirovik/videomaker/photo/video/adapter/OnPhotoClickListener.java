/*
 * Callback for a tap on a photo cell, given its adapter position.
 */
package com.prirovik.videomaker.photo.video.adapter;

import android.view.View;

public interface OnPhotoClickListener {
    public void onPhotoClick(View view, int position);
}
