/*
 * Backs a grid of AudioCategory cells fed by a CategoryLoader. Every cell gets one fixed height,
 * computed once at construction from the screen width. Cells reuse recycled views through a
 * CategoryGridHolder stored in the view tag, and each bind loads the preview image with Glide and
 * sets the display name.
 */
package com.prirovik.videomaker.music.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.bumptech.glide.Glide;
import com.prirovik.videomaker.R;
import com.prirovik.videomaker.api.beans.AudioCategory;
import com.prirovik.videomaker.music.loader.CategoryLoader;
import com.prirovik.videomaker.thread.ScreenUtils;

public class CategoryGridAdapter extends BaseAdapter {

    private CategoryLoader categories;
    private LayoutInflater inflater;
    private int itemHeight;
    private Context context;

    public CategoryGridAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;

        int width = ScreenUtils.getScreenWidth(context);
        int margin = context.getResources().getDimensionPixelSize(R.dimen.music_grid_item_margin);
        int titleHeight = context.getResources().getDimensionPixelSize(R.dimen.music_grid_item_title_size);
        // Fits three covers per row with four margins around them; e.g. width 1080 and margin 15
        // give (1080 - 60) / 3 = 340 px per cover.
        int coverSize = (width - margin * 4) / 3;

        // Cell height is the cover plus one margin plus the title height; with the numbers above
        // and a 40 px title, 340 + 15 + 40 = 395 px.
        itemHeight = coverSize + margin + titleHeight;
    }

    public void setCategories(CategoryLoader categories) {
        this.categories = categories;
        this.categories.setAdapter(this);
    }

    @Override
    public int getCount() {
        return categories == null ? 0 : categories.size();
    }

    @Override
    public Object getItem(int position) {
        return getCategory(position);
    }

    public AudioCategory getCategory(int index) {
        // Null when no loader is set or the index is at or past size.
        return categories != null && categories.size() > index ? categories.getItem(index) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View itemView, ViewGroup parent) {
        CategoryGridHolder holder;
        if (itemView == null) {
            itemView = inflater.inflate(R.layout.music_category_grid_item, parent, false);
            // Inflating against the parent gives the view AbsListView params, so the cast holds.
            // Only fresh views get the height, because recycled ones already carry it.
            AbsListView.LayoutParams layoutParams = (AbsListView.LayoutParams) itemView.getLayoutParams();
            layoutParams.height = itemHeight;

            itemView.setLayoutParams(layoutParams);

            holder = new CategoryGridHolder(this, itemView);
            itemView.setTag(holder);
        } else {
            holder = (CategoryGridHolder) itemView.getTag();
        }

        AudioCategory category = getCategory(position);

        Glide.with(context).load(category.getPreview()).
                placeholder(R.mipmap.music_default_cover).
                error(R.mipmap.music_default_cover).into(holder.cover);

        holder.title.setText(category.getDisplayName());


        return itemView;
    }
}
