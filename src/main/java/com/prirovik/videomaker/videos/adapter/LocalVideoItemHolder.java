/*
 * Holds the thumbnail view of one local-video grid cell, so getView can reuse it from the cell's
 * tag.
 */
package com.prirovik.videomaker.videos.adapter;

import android.view.View;
import android.widget.ImageView;

import com.prirovik.videomaker.R;

class LocalVideoItemHolder {

    public ImageView imageView;

    final LocalVideosAdapter adapter;

    public LocalVideoItemHolder(LocalVideosAdapter adapter, View rootView) {
        this.adapter = adapter;
        imageView = (ImageView) rootView.findViewById(R.id.image);
    }
}
