/*
 * Fills in the DetailFragment hooks with a RecommendAudioListAdapter and a LocalMusicController.
 * It takes no arguments and sets up no title bar. Of the detail fragments shown, it is the only
 * one that returns false from loadOnCreate.
 */
package com.prirovik.videomaker.music.fragments;

import com.prirovik.videomaker.R;
import com.prirovik.videomaker.VideoMakerApplication;
import com.prirovik.videomaker.music.adapter.AudioListAdapter;
import com.prirovik.videomaker.music.adapter.RecommendAudioListAdapter;
import com.prirovik.videomaker.music.control.ActivatableController;
import com.prirovik.videomaker.music.control.LocalMusicController;

public class LocalFragment extends DetailFragment {

    public static LocalFragment newInstance() {
        return new LocalFragment();
    }

    @Override
    public AudioListAdapter createAdapter() {
        return new RecommendAudioListAdapter(getContext());
    }

    @Override
    public ActivatableController initController() {
        // This controller takes the context and this fragment rather than an AudioCategory, unlike
        // the two category-based controllers.
        return new LocalMusicController(getContext(), this);
    }

    @Override
    public boolean loadOnCreate() {
        return false;
    }

    @Override
    public String getTitle() {
        return VideoMakerApplication.getInstance().getString(R.string.music_fragment_local_title);
    }
}
