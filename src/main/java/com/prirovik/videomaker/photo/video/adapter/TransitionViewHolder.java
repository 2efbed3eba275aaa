/*
 * Holds a transition row's clickable container, icon, selection border and name, found once at
 * inflation for TransitionAdapter to bind. The container view must be a LinearLayout in the
 * layout, or the cast in the constructor fails.
 */
package com.prirovik.videomaker.photo.video.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirovik.videomaker.R;

public class TransitionViewHolder extends RecyclerView.ViewHolder {

    final TransitionAdapter adapter;

    LinearLayout container;
    ImageView icon;
    View border;
    TextView name;

    public TransitionViewHolder(TransitionAdapter adapter, View itemView) {
        super(itemView);

        this.adapter = adapter;

        this.container = (LinearLayout) itemView.findViewById(R.id.container);
        this.icon = (ImageView) itemView.findViewById(R.id.icon);
        this.border = itemView.findViewById(R.id.border);
        this.name = (TextView) itemView.findViewById(R.id.name);
    }

}
