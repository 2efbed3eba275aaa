/*
 * Feeds an AdapterView with PhotoCategory rows, each showing a cover image, a name and an arrow.
 * setCategories swaps the whole list and refreshes. getView reuses rows through a
 * CategoryViewHolder stored in the view's tag and restyles each row by its selected flag.
 */
package com.prirovik.videomaker.photo.pickphoto.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bumptech.glide.Glide;
import com.prirovik.videomaker.R;
import com.prirovik.videomaker.photo.pickphoto.beans.PhotoCategory;

import java.util.List;

public class CategoryAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<PhotoCategory> categories;

    public CategoryAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list reads as empty, so no rows are requested before setCategories is called.
        return categories != null ? categories.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getCategory(position);
    }

    public PhotoCategory getCategory(int index) {
        return categories != null ? categories.get(index) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CategoryViewHolder holder;
        // Inflate a row and tag it with a holder only when no row is recycled; recycled rows reuse
        // the holder from their tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.local_photos_category_list_item, parent, false);
            holder = new CategoryViewHolder(this, convertView);
            convertView.setTag(holder);
        } else {
            holder = (CategoryViewHolder) convertView.getTag();
        }

        PhotoCategory category = getCategory(position);
        // Selected rows are fully opaque, with black text, a visible arrow and a border. Other
        // rows are drawn at alpha 127 of 255, about half, in light grey, with the arrow hidden but
        // still keeping its space.
        if (category.isSelected()) {
            holder.image.setImageAlpha(255);
            holder.name.setTextColor(Color.parseColor("#FF000000"));
            holder.arrow.setVisibility(View.VISIBLE);
            holder.imageFrame.setBackgroundResource(R.drawable.photo_category_border);
        } else {
            holder.image.setImageAlpha(127);
            holder.name.setTextColor(Color.parseColor("#FFBBBBBB"));
            holder.arrow.setVisibility(View.INVISIBLE);
            holder.imageFrame.setBackgroundResource(android.R.color.transparent);
        }

        holder.name.setText(category.getName());
        Glide.with(context).load("file://" + category.getCoverPath()).centerCrop().into(holder.image);

        return convertView;
    }

    public void setCategories(List<PhotoCategory> categories) {
        this.categories = categories;
        notifyDataSetChanged();
    }
}
