/*
 * Caches the views of one category row, looked up once by id when the row is inflated, so getView
 * in CategoryAdapter can restyle recycled rows without searching again.
 */
package com.prirovik.videomaker.photo.pickphoto.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirovik.videomaker.R;

class CategoryViewHolder {
    final CategoryAdapter adapter;

    public ImageView image;
    public View imageFrame;
    public TextView name;
    public ImageView arrow;

    public CategoryViewHolder(CategoryAdapter adapter, View view) {
        this.adapter = adapter;
        image = (ImageView) view.findViewById(R.id.image);
        imageFrame = view.findViewById(R.id.image_frame);
        name = (TextView) view.findViewById(R.id.name);
        arrow = (ImageView) view.findViewById(R.id.arrow);
    }
}
