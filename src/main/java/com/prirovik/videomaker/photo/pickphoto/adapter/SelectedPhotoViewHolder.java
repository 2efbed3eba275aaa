/*
 * Holds one strip item's image and delete button, plus the path last loaded into it, which
 * SelectedPhotosAdapter checks before reloading.
 */
package com.prirovik.videomaker.photo.pickphoto.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.prirovik.videomaker.R;

public class SelectedPhotoViewHolder extends RecyclerView.ViewHolder {

    ImageView image;

    ImageView deleteButton;

    String boundPath;

    public SelectedPhotoViewHolder(View view) {
        super(view);
        image = (ImageView) view.findViewById(R.id.image);
        deleteButton = (ImageView) view.findViewById(R.id.delete_photo);
    }
}
