/*
 * Callback for a tap on a transition cell, given its adapter position.
 */
package com.prirovik.videomaker.photo.video.adapter;

import android.view.View;

public interface OnTransitionClickListener {
    public void onTransitionClick(View view, int position);
}
