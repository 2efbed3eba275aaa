/*
 * Holds a row's image and border views, looked up once when the row is inflated, plus its owning
 * adapter; PhotoAdapter binds photo, background and selection into them.
 */
package com.prirovik.videomaker.photo.video.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.prirovik.videomaker.R;

public class PhotoViewHolder extends RecyclerView.ViewHolder {

    final PhotoAdapter adapter;

    ImageView image;
    View border;

    public PhotoViewHolder(PhotoAdapter adapter, View itemView) {
        super(itemView);

        this.adapter = adapter;

        this.image = (ImageView) itemView.findViewById(R.id.image);
        this.border = itemView.findViewById(R.id.border);

    }

}
