/*
 * Shows photos in a RecyclerView with a cycling background, a border on the selected photo, and
 * taps forwarded to a listener. Selection lives both in selectedPosition and in each photo's
 * selected flag. selectPosition sets the two together, while setPhotos clears the flags but leaves
 * selectedPosition as it was. getCurrentAndNextPhotos reads selectedPosition to pair a photo with
 * its successor.
 */
package com.prirovik.videomaker.photo.video.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.prirovik.videomaker.R;
import com.prirovik.videomaker.VideoMakerApplication;
import com.prirovik.videomaker.photo.pickphoto.beans.Photo;

import java.util.ArrayList;
import java.util.List;

public class PhotoAdapter extends RecyclerView.Adapter {

    OnPhotoClickListener listener;

    private LayoutInflater inflater;

    private List<Photo> photos;

    private int selectedPosition;

    private int[] backgroundColors = {
            R.drawable.main_video_item_bg_color_one,
            R.drawable.main_video_item_bg_color_two,
            R.drawable.main_video_item_bg_color_three,
            R.drawable.main_video_item_bg_color_four,
            R.drawable.main_video_item_bg_color_five,
            R.drawable.main_video_item_bg_color_six,
            R.drawable.main_video_item_bg_color_seven,
            R.drawable.main_video_item_bg_color_eight,
    };

    public PhotoAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setPhotos(List<Photo> photos) {
        this.photos = photos;

        // A new list starts with no photo flagged, even if its objects were flagged before.
        clearSelection();

        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return newViewHolder(parent, viewType);
    }

    public PhotoViewHolder newViewHolder(ViewGroup parent, int viewType) {
        View targetView = inflater.inflate(R.layout.photo_edit_video_photo_list_item, parent, false);
        return new PhotoViewHolder(this, targetView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindPhotoViewHolder((PhotoViewHolder) holder, position);
    }

    public void bindPhotoViewHolder(PhotoViewHolder holder, final int position) {
        final Photo photo = getPhoto(position);

        // Position 10 gives 10 % 8 = 2, the third drawable; positions 2, 10 and 18 share it.
        int colorIndex = position % backgroundColors.length;
        holder.image.setBackgroundResource(backgroundColors[colorIndex]);


        // The listener receives the position captured at bind time.
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPhotoClick(v, position);
                }
            }
        });
        Glide.with(VideoMakerApplication.getAppContext())
                .load("file://" + photo.getPath())
                .centerCrop()
                .into(holder.image);

        // Both branches are needed because recycled holders keep the previous row's border state.
        if(photo.isSelected()){
            holder.border.setVisibility(View.VISIBLE);
        }else{
            holder.border.setVisibility(View.GONE);
        }
    }

    public Photo getPhoto(int position) {
        // Returns null for a null list or a position past the end.
        return (photos != null && photos.size() > position) ? photos.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return (photos == null) ? 0 : photos.size();
    }

    /**
     * position must be inside the list, since the photo found there is flagged directly.
     */
    public void selectPosition(int position) {
        selectedPosition = position;

        clearSelection();

        getPhoto(position).setSelected(true);

        notifyDataSetChanged();
    }

    public void clearSelection(){
        if(this.getItemCount() > 0){
            for(Photo photo :  photos){
                photo.setSelected(false);
            }
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public List<Photo> getCurrentAndNextPhotos(){
        List<Photo> currentAndNextPhotos = new ArrayList<>();
        // the photo after the selected one, wrapping around to the first
        int nextPosition = 0;    
        // With 5 photos, selected 4 gives next 0 and selected 2 gives 3; with a single photo both
        // entries are the same photo, and with an empty list both are null.
        if(selectedPosition == this.getItemCount() - 1){   
            nextPosition = 0;   
        }else{
            nextPosition = selectedPosition + 1;
        }
        Photo current =  getPhoto(selectedPosition);
        Photo next = getPhoto(nextPosition);
        currentAndNextPhotos.add(current);
        currentAndNextPhotos.add(next);

        return currentAndNextPhotos;
    }

    public void setOnPhotoClickListener(OnPhotoClickListener listener) {
        this.listener = listener;
    }

}
