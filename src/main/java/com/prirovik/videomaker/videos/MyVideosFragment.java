/*
 * A tab that shows the app's own videos in a grid, filled by a presenter through showLoading and
 * showVideos. The views and the presenter are set up in onActivityCreated. Unlike the local-videos
 * tab, this one reloads on every onResume whether it is visible or not. A bus VideoEvent removes
 * the matching video from the grid only; no presenter call follows. onDestroyView unsubscribes
 * from the bus and cancels the presenter.
 */
package com.prirovik.videomaker.videos;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.prirovik.videomaker.R;
import com.prirovik.videomaker.VideoMakerApplication;
import com.prirovik.videomaker.api.beans.MyVideo;
import com.prirovik.videomaker.api.event.VideoEvent;
import com.prirovik.videomaker.events.Bus;
import com.prirovik.videomaker.preview.PreviewActivity;
import com.prirovik.videomaker.videos.adapter.MyVideosAdapter;
import com.prirovik.videomaker.videos.callback.MyVideoListener;
import com.prirovik.videomaker.videos.presenter.MyVideosContract;
import com.prirovik.videomaker.videos.presenter.MyVideosPresenter;
import com.prirovik.videomaker.widgets.prompt.DataEmptyView;
import com.prirovik.videomaker.widgets.prompt.LoadProgressView;
import com.prirovik.videomaker.widgets.tab.TabFragment;

import java.util.List;

public class MyVideosFragment extends TabFragment implements MyVideoListener {

    private GridView gridView;

    private DataEmptyView emptyView;

    private LoadProgressView loadingView;
    MyVideosAdapter adapter;

    private MyVideosContract presenter;

    public MyVideosFragment() {
    }

    public static MyVideosFragment newInstance() {
        return new MyVideosFragment();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        return layoutInflater.inflate(R.layout.my_videos, viewGroup, false);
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
        gridView = (GridView) getView().findViewById(R.id.my_videos_grid_view);
        gridView.setOnItemClickListener(itemClickListener);
        adapter = new MyVideosAdapter(getActivity());
        gridView.setAdapter(adapter);
        emptyView = (DataEmptyView) getView().findViewById(R.id.data_empty);
        loadingView = (LoadProgressView) getView().findViewById(R.id.load_progress);
    }

    private void initPresenter() {
        Bus.subscribe(this);
        // This presenter is built from the listener alone, with no context.
        presenter = new MyVideosPresenter(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first, after super.onResume.
        presenter.reload();
    }

    //当视频删除时，到这里进行删除列表中视频
    public void onEventMainThread(VideoEvent videoEvent) {
        // Only the displayed list changes here. The adapter finds the video by its file path and
        // removes it from the list that showVideos last passed in.
        adapter.removeVideo(videoEvent.getVideo());
        updateEmptyState();
    }

    @Override
    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showVideos(List<MyVideo> videos) {
        loadingView.setVisibility(View.GONE);
        // The adapter keeps this list object itself, so a later removeVideo changes this same
        // list.
        adapter.setVideos(videos);

        updateEmptyState();
    }

    private void updateEmptyState() {
        // Count is zero both for an empty list and before any list has been set.
        if (adapter.getCount() > 0) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            MyVideo video = adapter.getVideo(position);
            // "FROM_MY_VIDEO" tells PreviewActivity which tab opened it.
            PreviewActivity.start(getActivity(), video, "FROM_MY_VIDEO");
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Bus.unsubscribe(this);
        // Unsubscribes first, then cancels the presenter, so no event or presenter callback
        // reaches views that are gone.
        presenter.cancel();
    }

    @Override
    public String getTitle() {
        return VideoMakerApplication.getAppContext().getString(R.string.my_videos);
    }
}
