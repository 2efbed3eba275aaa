/*
 * A tab that lists on-device videos in a grid with sticky section headers. A presenter does the
 * loading and calls back showLoading and showVideos. The views and the presenter are created in
 * onActivityCreated. The first load waits until the tab is visible, through either
 * setUserVisibleHint or onResume. After that, the loaded flag makes every resume reload. A bus
 * VideoEvent removes the deleted video from the grid and passes its file path to the presenter's
 * deleteVideo. onDestroyView unsubscribes from the bus and cancels the presenter. Tapping a cell
 * opens the preview for that video.
 */
package com.prirovik.videomaker.videos;

import android.view.LayoutInflater;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;
import com.prirovik.videomaker.R;
import com.prirovik.videomaker.VideoMakerApplication;
import com.prirovik.videomaker.tracking.LocalVideoCountEvents;
import com.prirovik.videomaker.api.beans.LocalVideo;
import com.prirovik.videomaker.api.event.VideoEvent;
import com.prirovik.videomaker.events.Bus;
import com.prirovik.videomaker.preview.PreviewActivity;
import com.prirovik.videomaker.videos.adapter.LocalVideosAdapter;
import com.prirovik.videomaker.videos.callback.LocalVideoListener;
import com.prirovik.videomaker.videos.presenter.LocalVideosContract;
import com.prirovik.videomaker.videos.presenter.LocalVideosPresenter;
import com.prirovik.videomaker.widgets.prompt.DataEmptyView;
import com.prirovik.videomaker.widgets.prompt.LoadProgressView;
import com.prirovik.videomaker.widgets.tab.TabFragment;

import java.util.List;

public class LocalVideosFragment extends TabFragment implements LocalVideoListener {

    private StickyGridHeadersGridView gridView;

    private DataEmptyView emptyView;

    private LoadProgressView loadingView;

    private LocalVideosContract presenter;

    LocalVideosAdapter adapter;

    /**
     * Only showVideos sets this to true, and nothing here resets it. So once a load has finished,
     * onResume reloads even when the tab is not visible.
     */
    private boolean loaded = false;

    public LocalVideosFragment() {
    }

    public static LocalVideosFragment newInstance() {
        return new LocalVideosFragment();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        return layoutInflater.inflate(R.layout.local_videos, viewGroup, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setUp();
    }

    private void setUp() {
        initViews();
        initPresenter();
    }

    private void initViews() {
        // getView() holds the view returned by onCreateView, which exists by the time
        // onActivityCreated runs.
        gridView = (StickyGridHeadersGridView) getView().findViewById(R.id.local_videos_grid_view);
        gridView.setOnItemClickListener(itemClickListener);
        adapter = new LocalVideosAdapter(getActivity());
        gridView.setAdapter(adapter);
        emptyView = (DataEmptyView) getView().findViewById(R.id.data_empty);
        loadingView = (LoadProgressView) getView().findViewById(R.id.load_progress);
    }

    private void initPresenter() {
        Bus.subscribe(this);
        presenter = new LocalVideosPresenter(getContext(), this);
    }

    @Override
    public void onResume() {
        // The first load is left to setUserVisibleHint, or to here when the tab was shown before
        // its presenter existed, so a tab that is never shown does not load.
        if (loaded || getUserVisibleHint()) {
            presenter.reload();
        }

        super.onResume();
    }

    //当视频删除时，到这里进行删除列表中视频
    public void onEventMainThread(VideoEvent videoEvent) {
        // The adapter matches the event's video by file path. The empty view is then updated
        // against the reduced count, and only after that is the path handed to the presenter.
        adapter.removeVideo(videoEvent.getVideo());
        updateEmptyState();
        presenter.deleteVideo(videoEvent.getVideo().getVideoFilePath());
    }

    private void updateEmptyState() {
        // A null list counts as zero here, so the empty view shows before any list has been set.
        if (adapter.getCount() > 0) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The position indexes the adapter's current list directly. "FROM_LOCAL_VIDEO" tells
            // PreviewActivity which screen opened it.
            LocalVideo video = adapter.getVideo(position);
            PreviewActivity.start(getActivity(), video, "FROM_LOCAL_VIDEO");
        }
    };

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // setUserVisibleHint can run before onActivityCreated has created the presenter; then
        // onResume does the first load.
        if (isVisibleToUser && !loaded && presenter != null) {
            presenter.reload();
        }
    }

    @Override
    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showVideos(List<LocalVideo> videos) {
        // Set before the views are updated, so later onResume calls reload regardless of
        // visibility.
        loaded = true;
        loadingView.setVisibility(View.GONE);
        adapter.setVideos(videos);

        updateEmptyState();

        // Reports the size of the list that was just shown, once for each completed load.
        LocalVideoCountEvents.trackLocalVideoCount(videos.size());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Bus.unsubscribe(this);
        // The bus subscription is dropped before the presenter is cancelled, so neither events nor
        // presenter work outlive the view.
        presenter.cancel();
    }

    @Override
    public String getTitle() {
        return VideoMakerApplication.getAppContext().getString(R.string.local_videos);
    }
}
