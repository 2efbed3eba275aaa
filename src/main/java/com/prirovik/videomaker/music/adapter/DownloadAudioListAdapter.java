/*
 * AudioListAdapter subclass that changes nothing; rows bind exactly as the base.
 */
package com.prirovik.videomaker.music.adapter;

import android.content.Context;

public class DownloadAudioListAdapter extends AudioListAdapter {
    public DownloadAudioListAdapter(Context context) {
        super(context);
    }
}
