/*
 * Holds the icon and name views of one sticky header, so LocalVideosAdapter.getHeaderView can
 * rebind a recycled header without looking them up again.
 */
package com.prirovik.videomaker.videos.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirovik.videomaker.R;

class LocalVideoHeaderHolder {

    public ImageView iconView;

    public TextView nameView;

    final LocalVideosAdapter adapter;

    public LocalVideoHeaderHolder(LocalVideosAdapter adapter, View rootView) {
        this.adapter = adapter;
        iconView = (ImageView) rootView.findViewById(R.id.icon);
        nameView = (TextView) rootView.findViewById(R.id.name);
    }
}
