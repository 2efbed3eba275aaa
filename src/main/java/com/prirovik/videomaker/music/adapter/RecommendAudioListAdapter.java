/*
 * AudioListAdapter subclass adding nothing; row states come from the base class.
 */
package com.prirovik.videomaker.music.adapter;

import android.content.Context;

public class RecommendAudioListAdapter extends AudioListAdapter {
    public RecommendAudioListAdapter(Context context) {
        super(context);
    }
}
