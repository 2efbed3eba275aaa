/*
 * Subclass of AudioListAdapter with no overrides, inheriting all row binding.
 */
package com.prirovik.videomaker.music.adapter;

import android.content.Context;

public class FavoriteAudioListAdapter extends AudioListAdapter {
    public FavoriteAudioListAdapter(Context context) {
        super(context);
    }
}
