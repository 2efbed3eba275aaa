/*
 * Lets the audio list adapter ask about each row's playing and downloading state, and hear about
 * each bind.
 */
package com.prirovik.videomaker.music.adapter;

import com.prirovik.videomaker.api.beans.Audio;

public interface AudioItemListener {
    boolean isPlaying(Audio audio);

    boolean isDownloading(Audio audio);

    void onBindHolder(AudioListHolder holder, int position);
}
