/*
 * Shows an array of past search strings as a list, one TextView row each, recycling rows through a
 * SearchHistoryHolder kept in the view tag.
 */
package com.prirovik.videomaker.music.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prirovik.videomaker.R;

public class SearchHistoryAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private String[] histories;

    public SearchHistoryAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /**
     * Stores the given array itself and calls notifyDataSetChanged so the list redraws; passing
     * null shows an empty list.
     */
    public void setHistories(String[] histories) {
        this.histories = histories;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return histories != null ? histories.length : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null for positions past the end or when no histories were set.
        return histories != null && position < histories.length ? histories[position] : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View itemView, ViewGroup parent) {
        SearchHistoryHolder holder;
        if (itemView == null) {
            itemView = inflater.inflate(R.layout.music_search_history_list_item, parent, false);
            holder = new SearchHistoryHolder();
            holder.name = (TextView) itemView.findViewById(R.id.name);
            itemView.setTag(holder);
        } else {
            holder = (SearchHistoryHolder) itemView.getTag();
        }

        // Indexes the array directly, relying on getView being asked only for positions below
        // getCount.
        holder.name.setText(histories[position]);

        return itemView;
    }

}
