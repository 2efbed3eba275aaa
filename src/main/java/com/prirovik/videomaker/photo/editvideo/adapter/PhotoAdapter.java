/*
 * Shows photos as thumbnails in a RecyclerView and keeps at most one of them marked as selected,
 * drawn with a visible border. setPhotos swaps in a list and clears its flags. selectPhoto sets
 * one flag and redraws every row. Taps are passed to the registered OnPhotoClickListener with the
 * row position, and Glide loads each image file over a tinted background that cycles through eight
 * drawables.
 */
package com.prirovik.videomaker.photo.editvideo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.prirovik.videomaker.R;
import com.prirovik.videomaker.photo.pickphoto.beans.Photo;

import java.util.List;

public class PhotoAdapter extends RecyclerView.Adapter<PhotoViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    private List<Photo> photos;
    /**
     * Backgrounds cycle by position: with eight entries, position 10 uses index 10 % 8 = 2, the
     * third drawable.
     */
    private int[] backgroundColors = new int[]{
            R.drawable.main_video_item_bg_color_one,
            R.drawable.main_video_item_bg_color_two,
            R.drawable.main_video_item_bg_color_three,
            R.drawable.main_video_item_bg_color_four,
            R.drawable.main_video_item_bg_color_five,
            R.drawable.main_video_item_bg_color_six,
            R.drawable.main_video_item_bg_color_seven,
            R.drawable.main_video_item_bg_color_eight
    };

    OnPhotoClickListener listener;

    public PhotoAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Nothing is notified here, so the rows are redrawn only by a later selectPhoto or by the
     * caller.
     */
    public void setPhotos(List<Photo> photos) {
        this.photos = photos;
        clearSelection();
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = inflater.inflate(R.layout.photo_edit_video_photo_list_item, viewGroup, false);
        return new PhotoViewHolder(this, v);
    }

    @Override
    public void onBindViewHolder(PhotoViewHolder viewHolder, final int position) {
        final Photo photo = getPhoto(position);
        int backgroundIndex = position % backgroundColors.length;

        // The listener is read at click time, so one set after binding still gets clicks, and the
        // position reported is the one captured when this row was bound.
        viewHolder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPhotoClick(v, position);
                }
            }
        });

        viewHolder.image.setBackgroundResource(backgroundColors[backgroundIndex]);

        Glide.with(context)
                .load("file://" + photo.getPath())
                .centerCrop()
                .into(viewHolder.image);

        // Both branches set visibility because holders are recycled and could otherwise keep an
        // earlier row's border.
        if (photo.isSelected()) {
            viewHolder.border.setVisibility(View.VISIBLE);
        } else {
            viewHolder.border.setVisibility(View.GONE);
        }
    }

    /**
     * Returns null when no list is set or location is past the end.
     */
    public Photo getPhoto(int location) {
        return photos != null && photos.size() > location ? photos.get(location) : null;
    }

    @Override
    public int getItemCount() {
        return photos == null ? 0 : photos.size();
    }

    public void setOnPhotoClickListener(OnPhotoClickListener listener) {
        this.listener = listener;
    }

    /**
     * The position must address an existing photo, since getPhoto's result is used without a null
     * check.
     */
    public void selectPhoto(int position) {
        clearSelection();
        Photo photo = getPhoto(position);
        photo.setSelected(true);
        notifyDataSetChanged();
    }

    private void clearSelection() {
        // Skips the loop while no list is set.
        if (getItemCount() > 0) {
            for (Photo item : photos) {
                item.setSelected(false);
            }
        }
    }
}
