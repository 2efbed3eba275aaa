/*
 * Holds one photo row's image view and selection border, found by id once per inflated layout,
 * plus the adapter that created it.
 */
package com.prirovik.videomaker.photo.editvideo.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.prirovik.videomaker.R;

class PhotoViewHolder extends RecyclerView.ViewHolder {

    final PhotoAdapter adapter;

    ImageView image;
    View border;

    public PhotoViewHolder(PhotoAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;

        image = (ImageView) itemView.findViewById(R.id.image);
        border = itemView.findViewById(R.id.border);
    }

}
