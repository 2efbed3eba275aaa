/*
 * AudioListAdapter subclass that adds no fields or overrides.
 */
package com.prirovik.videomaker.music.adapter;

import android.content.Context;

public class LocalAudioListAdapter extends AudioListAdapter {
    public LocalAudioListAdapter(Context context) {
        super(context);
    }
}
