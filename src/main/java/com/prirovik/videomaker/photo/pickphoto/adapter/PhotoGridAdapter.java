/*
 * Feeds a grid of Photo thumbnails, recycling cells through a PhotoGridViewHolder kept in the
 * view's tag. Each bind loads the image only when the cell's path changes, and switches the
 * background or border by the photo's selected flag. setPhotos replaces the list by reference and
 * refreshes.
 */
package com.prirovik.videomaker.photo.pickphoto.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bumptech.glide.Glide;
import com.prirovik.videomaker.R;
import com.prirovik.videomaker.photo.pickphoto.beans.Photo;

import java.util.List;

public class PhotoGridAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<Photo> photos;

    public PhotoGridAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return photos != null ? photos.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getPhoto(position);
    }

    public Photo getPhoto(int index) {
        return photos != null ? photos.get(index) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PhotoGridViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.local_photos_grid_item, parent, false);
            holder = new PhotoGridViewHolder(this, convertView);
            convertView.setTag(holder);
        } else {
            holder = (PhotoGridViewHolder) convertView.getTag();
        }

        // The placeholder colour cycles through the eight drawables by position; position 10 gives
        // 10 % 8 = 2, the third colour.
        int colorIndex = position % colors.length;
        Photo photo = getPhoto(position);
        // Reload only when the recycled cell last showed another path: clear the old bitmap, show
        // the placeholder, remember the path, then start Glide.
        if (!TextUtils.equals(holder.boundPath, photo.getPath())) {
            holder.image.setImageResource(0);
            holder.image.setBackgroundResource(colors[colorIndex]);
            holder.boundPath = photo.getPath();
            Glide.with(context).load(holder.boundPath).into(holder.image);
        }
        // Selected photos hide the background and show the border; unselected ones do the reverse,
        // using GONE so the hidden view takes no space.
        if(photo.isSelected()){
            holder.background.setVisibility(View.GONE);
            holder.border.setVisibility(View.VISIBLE);
        }else{
            holder.background.setVisibility(View.VISIBLE);
            holder.border.setVisibility(View.GONE);
        }


        return convertView;
    }

    public void setPhotos(List<Photo> list) {
        photos = list;
        notifyDataSetChanged();
    }

    /**
     * Placeholder backgrounds, indexed by position modulo their count.
     */
    private int[] colors = new int[]{R.drawable.main_video_item_bg_color_one, R.drawable.main_video_item_bg_color_two,
            R.drawable.main_video_item_bg_color_three, R.drawable.main_video_item_bg_color_four,
            R.drawable.main_video_item_bg_color_five, R.drawable.main_video_item_bg_color_six,
            R.drawable.main_video_item_bg_color_seven, R.drawable.main_video_item_bg_color_eight};
}
