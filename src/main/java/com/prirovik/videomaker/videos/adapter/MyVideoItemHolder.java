/*
 * Holds the thumbnail view of one own-video grid cell, so getView can reuse it from the cell's
 * tag.
 */
package com.prirovik.videomaker.videos.adapter;

import android.view.View;
import android.widget.ImageView;

import com.prirovik.videomaker.R;

class MyVideoItemHolder {

    public ImageView imageView;

    final MyVideosAdapter adapter;

    public MyVideoItemHolder(MyVideosAdapter adapter, View rootView) {
        this.adapter = adapter;
        imageView = (ImageView) rootView.findViewById(R.id.image);
    }
}
