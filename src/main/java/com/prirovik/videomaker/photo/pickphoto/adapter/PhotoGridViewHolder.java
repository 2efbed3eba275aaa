/*
 * Caches one grid cell's views and the path last bound to it; PhotoGridAdapter compares that path
 * to skip reloading an image the cell already shows.
 */
package com.prirovik.videomaker.photo.pickphoto.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirovik.videomaker.R;

class PhotoGridViewHolder {
    final PhotoGridAdapter adapter;

    ImageView image;
    private TextView selectIndex;

    View background;
    View border;

    String boundPath;

    public PhotoGridViewHolder(PhotoGridAdapter adapter, View view) {
        this.adapter = adapter;
        image = (ImageView) view.findViewById(R.id.image);
        selectIndex = (TextView) view.findViewById(R.id.select_index);
        background = view.findViewById(R.id.image_bg);
        border = view.findViewById(R.id.image_border);
    }
}
