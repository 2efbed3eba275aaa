/*
 * Caches the icon and title views of one category grid cell, so CategoryGridAdapter can rebind
 * recycled cells without looking them up again.
 */
package com.prirovik.videomaker.music.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirovik.videomaker.R;

class CategoryGridHolder {
    final CategoryGridAdapter adapter;
    public ImageView cover;
    public TextView title;

    public CategoryGridHolder(CategoryGridAdapter adapter, View itemView) {
        this.adapter = adapter;

        cover = (ImageView) itemView.findViewById(R.id.icon);
        title = (TextView) itemView.findViewById(R.id.title);
    }
}
