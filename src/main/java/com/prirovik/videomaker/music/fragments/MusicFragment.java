/*
 * Shows the streamed audio list for one music category under a title bar that names the category
 * and goes back when tapped. It is built like DubsFragment but has its own argument key and
 * layout. It pairs a LocalAudioListAdapter with a CategoryStreamController. The category is
 * written to the bundle by newInstance and read in onCreate, so construction must go through
 * newInstance.
 */
package com.prirovik.videomaker.music.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prirovik.videomaker.R;
import com.prirovik.videomaker.VideoMakerApplication;
import com.prirovik.videomaker.api.beans.AudioCategory;
import com.prirovik.videomaker.music.adapter.AudioListAdapter;
import com.prirovik.videomaker.music.adapter.LocalAudioListAdapter;
import com.prirovik.videomaker.music.control.ActivatableController;
import com.prirovik.videomaker.music.control.CategoryStreamController;
import com.prirovik.videomaker.widgets.titlebar.BackTextTitleBar;
import com.prirovik.videomaker.widgets.titlebar.OnBackClickListener;

public class MusicFragment extends DetailFragment {
    private AudioCategory category;

    private BackTextTitleBar titleBar;

    public static MusicFragment newInstance(AudioCategory category) {
        MusicFragment fragment = new MusicFragment();
        Bundle args = new Bundle();
        // This key must match the one read in onCreate. It differs from the key DubsFragment uses.
        args.putSerializable("MUSIC_AUDIO_CATEGORY", category);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bundle holds a null argument map unless newInstance set one, and this line then
        // throws.
        category = (AudioCategory) getArguments().getSerializable("MUSIC_AUDIO_CATEGORY");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.music_itunes_list_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The view from onCreateView exists by this point, so the title bar can be looked up.
        initTitleBar();
    }

    private void initTitleBar() {
        titleBar = (BackTextTitleBar) getView().findViewById(R.id.title_bar);
        titleBar.setBackClickListener(new OnBackClickListener() {
            @Override
            public void onBackClick(View backArrow) {
                // Tapping back defers to the activity's back handling.
                getActivity().onBackPressed();
            }
        });
        // category was assigned in onCreate, which always runs before this.
        titleBar.setText(category.getDisplayName());
    }

    @Override
    public AudioListAdapter createAdapter() {
        return new LocalAudioListAdapter(getContext());
    }

    @Override
    public ActivatableController initController() {
        // The stream controller receives the same category that titles the bar.
        return new CategoryStreamController(category, this);
    }

    @Override
    public boolean loadOnCreate() {
        // Like DubsFragment, it returns true, unlike LocalFragment.
        return true;
    }

    @Override
    public String getTitle() {
        return VideoMakerApplication.getInstance().getString(R.string.music_fragment_music_title);
    }
}
