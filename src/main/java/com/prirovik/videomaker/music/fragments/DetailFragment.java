/*
 * Shows a paged list of audio with a footer that loads the next page when the user scrolls onto it
 * and stops. A subclass supplies the adapter and the controller; the controller reports through
 * the DetailView callbacks, which fill the adapter and switch between the full-screen loading,
 * empty and error prompts and the footer. The loadingMore flag ties a footer load to its outcome:
 * set when scrolling starts a load, cleared in showResult or showLoadError. Tapping a row previews
 * that audio; its button toggles playback.
 */
package com.prirovik.videomaker.music.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.prirovik.videomaker.R;
import com.prirovik.videomaker.api.beans.Audio;
import com.prirovik.videomaker.music.adapter.AudioListAdapter;
import com.prirovik.videomaker.music.control.ActivatableController;
import com.prirovik.videomaker.music.loader.AudioLoader;
import com.prirovik.videomaker.music.views.DetailView;
import com.prirovik.videomaker.request.PageInfo;
import com.prirovik.videomaker.thread.BackgroundThreadHelper;
import com.prirovik.videomaker.widgets.LoadMoreView;
import com.prirovik.videomaker.widgets.prompt.DataEmptyView;
import com.prirovik.videomaker.widgets.prompt.LoadProgressView;
import com.prirovik.videomaker.widgets.prompt.NetworkErrorView;

public abstract class DetailFragment extends BaseFragment implements DetailView {
    protected ListView listView;
    protected AudioListAdapter adapter;
    protected LoadMoreView loadMoreView;
    protected DataEmptyView emptyView;
    protected NetworkErrorView errorView;
    protected LoadProgressView loadingView;

    /**
     * True from a scroll-triggered load until its result or error arrives; blocks further scroll
     * loads and the full-screen spinner.
     */
    boolean loadingMore;
    /**
     * Position of the last visible row, updated on every scroll; the footer sits at position
     * adapter.getCount().
     */
    int lastVisibleIndex;
    protected ActivatableController loader;

    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (loadingMore) {
                return;
            }
            // Once the controller reports inactive, scrolling starts no more loads, and showResult
            // hides the footer.
            if (!loader.isActive()) {
                return;
            }
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                    && adapter != null
                    && lastVisibleIndex >= adapter.getCount()) {
                loadingMore = true;
                loadMoreView.setVisibility(View.VISIBLE);
                loader.load();
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
            lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.music_detail_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
    }

    private void initViews() {
        bindViews();
        initLoader();
    }

    private void bindViews() {
        listView = (ListView) getView().findViewById(R.id.music_list_view);
        emptyView = (DataEmptyView) getView().findViewById(R.id.data_empty_view);
        errorView = (NetworkErrorView) getView().findViewById(R.id.network_error_view);
        loadingView = (LoadProgressView) getView().findViewById(R.id.load_progress_view);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onItemSelected(position);
            }
        });
        listView.setOnScrollListener(scrollListener);

        loadMoreView = new LoadMoreView(getContext());
        loadMoreView.setVisibility(View.INVISIBLE);
        // Added before setAdapter so the footer is part of the list; INVISIBLE keeps its space
        // without showing it.
        listView.addFooterView(loadMoreView);

        adapter = createAdapter();
        adapter.setListener(this);
        listView.setAdapter(adapter);
    }

    public void onItemSelected(final int position) {
        stopPlayback();
        // The audio is looked up when the delayed task runs, 100 ms after the stop, so it reflects
        // the adapter at that time.
        BackgroundThreadHelper.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Audio audio = adapter.getAudio(position);
                previewAudio(audio);
            }
        }, 100);
    }

    private void initLoader() {
        loader = initController();
        // When false, the first load waits for setUserVisibleHint(true) with an empty adapter.
        if (loadOnCreate()) {
            loader.load();
        }
    }

    @Override
    public void addAudios(AudioLoader loader) {
        adapter.setAudios(loader);
    }

    @Override
    public void showLoading() {
        // During a footer load the list stays on screen and only the footer shows progress.
        if (!loadingMore) {
            loadingView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            errorView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showResult(AudioLoader loader) {
        loadingView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);

        if (loader.size() > 0) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }

        loadingMore = false;
        // Reads the field, which the parameter shadows. INVISIBLE keeps the footer's space so
        // scrolling onto it can fetch another page; GONE removes it once the controller is
        // inactive.
        if (this.loader.isActive()) {
            loadMoreView.setVisibility(View.INVISIBLE);
        } else {
            loadMoreView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showLoadError(AudioLoader loader, PageInfo pageInfo) {
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);

        // Clearing the flag lets the next idle scroll onto the footer try the load again.
        loadingMore = false;
        loadMoreView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The adapter is null before the views exist, so an early hint does nothing; a filled list
        // is not reloaded on each show.
        if (isVisibleToUser && adapter != null && adapter.getCount() <= 0) {
            loader.load();
        }
    }

    @Override
    public void refreshList() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemButtonClicked(final int position) {
        if (adapter != null) {
            toggleAudio(adapter.getAudio(position));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // super has already released playback; the controller goes after it.
        loader.release();
    }

    /** Abstract */
    public abstract boolean loadOnCreate();

    public abstract ActivatableController initController();

    public abstract AudioListAdapter createAdapter();
}
