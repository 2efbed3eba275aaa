/*
 * Drives the horizontal strip of selected photos in a RecyclerView, with onCreateViewHolder and
 * onBindViewHolder delegating to newViewHolder and bindPhoto. Each bind loads the thumbnail only
 * when the path changed and sets a delete click that reports the photo to the
 * OnPhotoRemoveListener. setPhotos swaps the list by reference and redraws every item.
 */
package com.prirovik.videomaker.photo.pickphoto.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.prirovik.videomaker.R;
import com.prirovik.videomaker.photo.pickphoto.beans.Photo;

import java.util.List;

public class SelectedPhotosAdapter extends RecyclerView.Adapter {
    private Context context;
    private LayoutInflater inflater;
    List<Photo> photos;
    OnPhotoRemoveListener listener;

    public SelectedPhotosAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public SelectedPhotoViewHolder newViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.local_photos_selected_list_item, parent, false);
        return new SelectedPhotoViewHolder(view);
    }

    public void bindPhoto(final SelectedPhotoViewHolder holder, final int position) {
        // The placeholder colour repeats every eight positions, so position 9 uses 9 % 8 = 1, the
        // second drawable.
        int colorIndex = position % colors.length;
        final Photo photo = photos.get(position);
        // Skip the reload when the recycled holder already shows this path; otherwise clear the
        // old image and show the placeholder while Glide center-crops the new one.
        if (!TextUtils.equals(holder.boundPath, photo.getPath())) {
            holder.image.setImageResource(0);
            holder.image.setBackgroundResource(colors[colorIndex]);
            holder.boundPath = photo.getPath();
            Glide.with(context).load(holder.boundPath).centerCrop().into(holder.image);
        }

        // The click uses the position captured at bind time and reads the photo from the current
        // list at click time. The size check stops an index past the end if the list shrank
        // without a rebind.
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && position < photos.size()) {
                    listener.onPhotoRemove(holder.itemView, photos.get(position));
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return newViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindPhoto((SelectedPhotoViewHolder) holder, position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they change whenever the list order changes.
        return position;
    }

    @Override
    public int getItemCount() {
        return photos != null ? photos.size() : 0;
    }

    public void setPhotos(List<Photo> list) {
        photos = list;
        notifyDataSetChanged();
    }

    public void setOnPhotoRemoveListener(OnPhotoRemoveListener listener) {
        this.listener = listener;
    }

    private int[] colors = new int[]{R.drawable.main_video_item_bg_color_one, R.drawable.main_video_item_bg_color_two,
            R.drawable.main_video_item_bg_color_three, R.drawable.main_video_item_bg_color_four,
            R.drawable.main_video_item_bg_color_five, R.drawable.main_video_item_bg_color_six,
            R.drawable.main_video_item_bg_color_seven, R.drawable.main_video_item_bg_color_eight};
}
