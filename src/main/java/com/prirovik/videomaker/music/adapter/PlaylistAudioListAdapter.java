/*
 * Subclass of AudioListAdapter with no overrides; binding is fully inherited.
 */
package com.prirovik.videomaker.music.adapter;

import android.content.Context;

public class PlaylistAudioListAdapter extends AudioListAdapter {
    public PlaylistAudioListAdapter(Context context) {
        super(context);
    }
}
