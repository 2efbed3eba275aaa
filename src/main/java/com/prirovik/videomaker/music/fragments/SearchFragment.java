/*
 * Results list for the music search panel. MusicActivity calls search, which passes the keyword to
 * the KeywordMusicController built in initController. The rows show through a
 * DownloadAudioListAdapter.
 */
package com.prirovik.videomaker.music.fragments;

import com.prirovik.videomaker.R;
import com.prirovik.videomaker.VideoMakerApplication;
import com.prirovik.videomaker.music.adapter.AudioListAdapter;
import com.prirovik.videomaker.music.adapter.DownloadAudioListAdapter;
import com.prirovik.videomaker.music.control.ActivatableController;
import com.prirovik.videomaker.music.control.KeywordMusicController;

/**
 * Search results of the music screen; nothing loads until a keyword is searched.
 */
public class SearchFragment extends DetailFragment {

    public static SearchFragment newInstance() {
        return new SearchFragment();
    }

    /**
     * loader is cast to the controller type that initController creates; what loading follows the
     * new keyword is left to that controller.
     */
    public void search(String keyword) {
        ((KeywordMusicController) loader).setKeyword(keyword);
    }

    @Override
    public AudioListAdapter createAdapter() {
        return new DownloadAudioListAdapter(getContext());
    }

    @Override
    public ActivatableController initController() {
        return new KeywordMusicController(this);
    }

    @Override
    public boolean loadOnCreate() {
        return false;
    }

    @Override
    public String getTitle() {
        return VideoMakerApplication.getInstance().getString(R.string.music_search_title);
    }
}
