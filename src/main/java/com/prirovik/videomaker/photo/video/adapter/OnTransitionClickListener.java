package com.prirovik.videomaker.photo.video.adapter;

import android.view.View;

/**
 * Callback for taps on a transition item, with its adapter position.
 */
public interface OnTransitionClickListener {
    public void onItemClick(View view, int position);
}
