/*
 * Callback through which PhotoAdapter reports a tapped photo's view and list position.
 */
package com.prirovik.videomaker.photo.editvideo.adapter;

import android.view.View;

public interface OnPhotoClickListener {
    void onPhotoClick(View view, int position);
}
