/*
 * Concrete category tab: a default grid adapter with a MusicListController for the categories, and
 * a playlist adapter with a DefaultMusicController for the hot header, both controllers reporting
 * to this fragment.
 */
package com.prirovik.videomaker.music.fragments;

import com.prirovik.videomaker.R;
import com.prirovik.videomaker.VideoMakerApplication;
import com.prirovik.videomaker.music.adapter.AudioListAdapter;
import com.prirovik.videomaker.music.adapter.CategoryGridAdapter;
import com.prirovik.videomaker.music.adapter.DefaultCategoryGridAdapter;
import com.prirovik.videomaker.music.adapter.PlaylistAudioListAdapter;
import com.prirovik.videomaker.music.control.ActivatableController;
import com.prirovik.videomaker.music.control.DefaultMusicController;
import com.prirovik.videomaker.music.control.MusicController;
import com.prirovik.videomaker.music.control.MusicListController;

public class DubsCategoryFragment extends CategoryFragment {
    /**
     * Takes no arguments; all setup happens in the factory methods when the view is built.
     */
    public static DubsCategoryFragment newInstance() {
        return new DubsCategoryFragment();
    }

    @Override
    public CategoryGridAdapter createCategoryAdapter() {
        return new DefaultCategoryGridAdapter(getContext());
    }

    @Override
    public MusicController createCategoryLoader() {
        return new MusicListController(this);
    }

    @Override
    public AudioListAdapter createHotAdapter() {
        return new PlaylistAudioListAdapter(getContext());
    }

    @Override
    public ActivatableController createHotLoader() {
        return new DefaultMusicController(this);
    }

    @Override
    public String getTitle() {
        // Uses the application context, so the title can be read even while the fragment has no
        // activity.
        return VideoMakerApplication.getAppContext().getString(R.string.music_fragment_dubs_title);
    }
}
