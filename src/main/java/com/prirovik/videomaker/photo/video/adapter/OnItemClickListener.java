package com.prirovik.videomaker.photo.video.adapter;

import android.view.View;

/**
 * Callback for taps on a photo item, with its adapter position.
 */
public interface OnItemClickListener {
    public void onItemClick(View view, int position);
}
