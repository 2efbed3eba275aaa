/*
 * Caches the views of one transition row, found by id once when the holder is made: the clickable
 * container, the icon, the selection border and the name label, plus a reference to the owning
 * adapter.
 */
package com.prirovik.videomaker.photo.editvideo.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirovik.videomaker.R;

class TransitionViewHolder extends RecyclerView.ViewHolder {

    final TransitionAdapter adapter;

    LinearLayout container;
    ImageView icon;
    View border;
    TextView label;

    public TransitionViewHolder(TransitionAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;

        container = (LinearLayout) itemView.findViewById(R.id.container);
        icon = (ImageView) itemView.findViewById(R.id.icon);
        border = itemView.findViewById(R.id.border);
        label = (TextView) itemView.findViewById(R.id.name);
    }

}
