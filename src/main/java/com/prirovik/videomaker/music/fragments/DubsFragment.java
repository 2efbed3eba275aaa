/*
 * Shows the audio list for one dubs category under a title bar that names the category and goes
 * back when tapped. The category travels through the argument bundle: newInstance stores it and
 * onCreate reads it back, so the fragment must be made through newInstance. onActivityCreated then
 * fills the title bar. initController passes the same category to a CategoryMusicController, and
 * createAdapter supplies a DefaultAudioListAdapter.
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
import com.prirovik.videomaker.music.adapter.DefaultAudioListAdapter;
import com.prirovik.videomaker.music.control.ActivatableController;
import com.prirovik.videomaker.music.control.CategoryMusicController;
import com.prirovik.videomaker.widgets.titlebar.BackTextTitleBar;
import com.prirovik.videomaker.widgets.titlebar.OnBackClickListener;

public class DubsFragment extends DetailFragment {
    private AudioCategory category;

    private BackTextTitleBar titleBar;

    public static DubsFragment newInstance(AudioCategory category) {
        DubsFragment fragment = new DubsFragment();
        Bundle args = new Bundle();
        // This key must match the one read in onCreate.
        args.putSerializable("DUBS_AUDIO_CATEGORY", category);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is null when the fragment was built without newInstance, so this line
        // would throw.
        category = (AudioCategory) getArguments().getSerializable("DUBS_AUDIO_CATEGORY");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.music_dubs_list_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so getView() already returns the inflated layout that holds the
        // title bar.
        initTitleBar();
    }

    private void initTitleBar() {
        titleBar = (BackTextTitleBar) getView().findViewById(R.id.title_bar);
        titleBar.setBackClickListener(new OnBackClickListener() {
            @Override
            public void onBackClick(View backArrow) {
                // The back arrow goes through the activity's normal back handling, not straight to
                // the fragment manager.
                getActivity().onBackPressed();
            }
        });
        // category is always set by now, because onCreate runs before onActivityCreated.
        titleBar.setText(category.getDisplayName());
    }

    @Override
    public AudioListAdapter createAdapter() {
        return new DefaultAudioListAdapter(getContext());
    }

    @Override
    public ActivatableController initController() {
        // The controller gets the category from the arguments plus this fragment, so it needs
        // onCreate to have run first.
        return new CategoryMusicController(category, this);
    }

    @Override
    public boolean loadOnCreate() {
        // Returns true here, while LocalFragment returns false.
        return true;
    }

    @Override
    public String getTitle() {
        return VideoMakerApplication.getInstance().getString(R.string.music_fragment_dubs_title);
    }
}
