/*
 * Callback through which TransitionAdapter reports a tapped transition's container view and
 * position.
 */
package com.prirovik.videomaker.photo.editvideo.adapter;

import android.view.View;

public interface OnTransitionClickListener {
    void onTransitionClick(View view, int position);
}
