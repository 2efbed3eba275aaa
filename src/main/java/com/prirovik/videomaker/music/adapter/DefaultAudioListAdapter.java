/*
 * Subclass of AudioListAdapter that adds no behavior of its own.
 */
package com.prirovik.videomaker.music.adapter;

import android.content.Context;

public class DefaultAudioListAdapter extends AudioListAdapter {
    public DefaultAudioListAdapter(Context context) {
        super(context);
    }
}
