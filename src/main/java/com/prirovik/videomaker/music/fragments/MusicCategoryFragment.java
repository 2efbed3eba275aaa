/*
 * Fills in the four factory hooks of CategoryFragment. A SecondaryCategoryGridAdapter is paired
 * with a PlaylistController as the category loader, and a FavoriteAudioListAdapter with a
 * SimpleMusicController as the hot loader. It needs no arguments, so newInstance only calls the
 * constructor.
 */
package com.prirovik.videomaker.music.fragments;

import com.prirovik.videomaker.R;
import com.prirovik.videomaker.VideoMakerApplication;
import com.prirovik.videomaker.music.adapter.AudioListAdapter;
import com.prirovik.videomaker.music.adapter.CategoryGridAdapter;
import com.prirovik.videomaker.music.adapter.FavoriteAudioListAdapter;
import com.prirovik.videomaker.music.adapter.SecondaryCategoryGridAdapter;
import com.prirovik.videomaker.music.control.ActivatableController;
import com.prirovik.videomaker.music.control.MusicController;
import com.prirovik.videomaker.music.control.PlaylistController;
import com.prirovik.videomaker.music.control.SimpleMusicController;

public class MusicCategoryFragment extends CategoryFragment {

    public static MusicCategoryFragment newInstance() {
        return new MusicCategoryFragment();
    }

    @Override
    public CategoryGridAdapter createCategoryAdapter() {
        return new SecondaryCategoryGridAdapter(getContext());
    }

    @Override
    public MusicController createCategoryLoader() {
        // The category loader is typed as MusicController, while the hot loader below is only an
        // ActivatableController.
        return new PlaylistController(this);
    }

    @Override
    public AudioListAdapter createHotAdapter() {
        return new FavoriteAudioListAdapter(getContext());
    }

    @Override
    public ActivatableController createHotLoader() {
        // Like the category loader, it receives this fragment itself.
        return new SimpleMusicController(this);
    }

    @Override
    public String getTitle() {
        // Uses the same title resource as MusicFragment.
        return VideoMakerApplication.getInstance().getString(R.string.music_fragment_music_title);
    }
}
