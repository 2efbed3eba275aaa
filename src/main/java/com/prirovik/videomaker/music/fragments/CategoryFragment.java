/*
 * Shows a grid of music categories with a list of hot audio embedded as the grid's header.
 * Subclasses supply both adapters and both controllers; the fragment is the view for each, with
 * the AudioLoader callbacks filling and sizing the hot header and the CategoryLoader callbacks
 * filling the grid and switching its loading, empty and error prompts. Loading starts only while
 * the tab is visible, either when the views are built or when the tab later becomes visible with
 * an empty adapter. Tapping a category hands it to the hosting activity; tapping a hot row
 * previews that audio.
 */
package com.prirovik.videomaker.music.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.prirovik.videomaker.R;
import com.prirovik.videomaker.api.beans.AudioCategory;
import com.prirovik.videomaker.music.adapter.AudioListAdapter;
import com.prirovik.videomaker.music.adapter.CategoryGridAdapter;
import com.prirovik.videomaker.music.control.ActivatableController;
import com.prirovik.videomaker.music.control.MusicController;
import com.prirovik.videomaker.music.loader.AudioLoader;
import com.prirovik.videomaker.music.loader.CategoryLoader;
import com.prirovik.videomaker.music.views.CategoryView;
import com.prirovik.videomaker.music.views.DetailView;
import com.prirovik.videomaker.music.widgets.HeaderListView;
import com.prirovik.videomaker.request.PageInfo;
import com.prirovik.videomaker.widgets.HeaderGridView;
import com.prirovik.videomaker.widgets.prompt.DataEmptyView;
import com.prirovik.videomaker.widgets.prompt.LoadProgressView;
import com.prirovik.videomaker.widgets.prompt.NetworkErrorView;
import com.prirovik.videomaker.widgets.prompt.OnReloadClickListener;

public abstract class CategoryFragment extends BaseFragment implements CategoryView, DetailView {
    // 热门视图
    private AudioListAdapter hotAdapter;
    private HeaderListView hotListView;
    private View hotHeader;

    // 分类网格
    CategoryGridAdapter gridAdapter;
    private HeaderGridView gridView;

    /**
     * Last value from setUserVisibleHint; lets initLoaders start loading when the hint arrived
     * before the views existed.
     */
    private boolean visible = false;

    // 控制器
    private ActivatableController hotLoader;
    MusicController gridLoader;

    private DataEmptyView emptyView;
    private NetworkErrorView errorView;
    private LoadProgressView loadingView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.music_category_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
    }

    private void initViews() {
        bindViews();
        initLoaders();
    }

    private void bindViews() {
        gridView = (HeaderGridView) getView().findViewById(R.id.category_grid_view);
        emptyView = (DataEmptyView) getView().findViewById(R.id.data_empty_view);
        errorView = (NetworkErrorView) getView().findViewById(R.id.network_error_view);
        loadingView = (LoadProgressView) getView().findViewById(R.id.load_progress_view);

        // 网格视图
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each header row takes numColumns cells before the first category (3 while the
                // hot header is shown, none once it is removed); taps on a header give a negative
                // index and are ignored.
                position -= gridView.getHeaderViewCount() * gridView.getNumColumns();
                if (position >= 0) {
                    // The hosting activity must implement CategoryListener, or this cast throws
                    // ClassCastException.
                    AudioCategory category = gridAdapter.getCategory(position);
                    ((CategoryListener) getActivity()).onCategoryPicked(category, CategoryFragment.this);
                }
            }
        });

        // 热门视图
        hotHeader = LayoutInflater.from(getContext()).inflate(R.layout.music_hot, gridView, false);
        hotListView = (HeaderListView) hotHeader.findViewById(R.id.hot_list_view);
        hotListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                previewHotAudio(position);
            }
        });
        gridView.addHeaderView(hotHeader);
        // Reserves room for five rows until the hot results arrive and showResult resizes the
        // header.
        setHotHeight(5);
        hotAdapter = createHotAdapter();
        hotAdapter.setListener(this);
        hotListView.setAdapter(hotAdapter);

        // 分类网格
        gridAdapter = createCategoryAdapter();
        gridView.setAdapter(gridAdapter);
        errorView.setReloadButtonClickListener(new OnReloadClickListener() {
            @Override
            public void onReloadClick(View view) {
                // Retry reloads only the category grid, not the hot list.
                gridLoader.reload();
            }
        });
    }

    private void previewHotAudio(int position) {
        stopPlayback();
        // previewAudio stops the controller again itself; this first call also refreshes the list
        // so the old row loses its state.
        previewAudio(hotAdapter.getAudio(position));
    }

    private void setHotHeight(int count) {
        int itemHeight = getResources().getDimensionPixelSize(R.dimen.music_list_item_height);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) hotHeader.getLayoutParams();
        // Example: with an item height of 120 px and 3 hot results, the header becomes 360 px
        // tall.
        layoutParams.height = itemHeight * count;
        hotHeader.setLayoutParams(layoutParams);
    }

    private void initLoaders() {
        hotLoader = createHotLoader();
        gridLoader = createCategoryLoader();
        // If the tab is not yet visible, loading waits for setUserVisibleHint(true).
        if (visible) {
            hotLoader.load();
            gridLoader.load();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.visible = isVisibleToUser;
        // Adapters are null until onActivityCreated, so an earlier hint only records visibility; a
        // filled adapter is not reloaded each time the tab is shown.
        if (isVisibleToUser && hotAdapter != null && hotAdapter.getCount() <= 0) {
            hotLoader.load();
        }
        if (isVisibleToUser && gridAdapter != null
                && gridAdapter.getCount() <= 0) {
            gridLoader.load();
        }
    }

    // 热门列表的加载回调：无结果或出错时移除热门头部

    @Override
    public void addAudios(AudioLoader loader) {
        // Only hands the data over; the header height is set separately in showResult.
        hotAdapter.setAudios(loader);
    }

    @Override
    public void showLoading() {
        // 不处理
    }

    @Override
    public void showResult(AudioLoader loader) {
        if (loader.size() > 0) {
            setHotHeight(loader.size());
        } else {
            // After removal the grid's header count drops to zero, so grid clicks stop subtracting
            // header cells.
            gridView.removeHeaderView(hotHeader);
        }
    }

    @Override
    public void showLoadError(AudioLoader loader, PageInfo pageInfo) {
        gridView.removeHeaderView(hotHeader);
    }

    @Override
    public void showCategories(CategoryLoader loader) {
        // Only hands the data over; the prompt views change in the CategoryLoader showResult.
        gridAdapter.setCategories(loader);
    }

    @Override
    public void showCategoriesLoading() {
        loadingView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
    }

    @Override
    public void showResult(CategoryLoader loader) {
        loadingView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        if (loader.size() > 0) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showLoadError(CategoryLoader loader, PageInfo pageInfo) {
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Reset so a rebuilt view does not load until the tab is shown again.
        visible = false;
        // Playback was already released by super; the two loaders are released here.
        hotLoader.release();
        gridLoader.release();
    }

    @Override
    public void refreshList() {
        // Only the hot list shows per-row playback state, so the grid is not refreshed here.
        if (hotAdapter != null) {
            hotAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemButtonClicked(int position) {
        if (hotAdapter != null) {
            // Button positions come from hot list rows, whose holders bind through the listener
            // set on hotAdapter.
            toggleAudio(hotAdapter.getAudio(position));
        }
    }

    /** Abstract methods */

    public abstract CategoryGridAdapter createCategoryAdapter();

    /**
     * Called once per view creation in initLoaders, after both adapters exist.
     */
    public abstract MusicController createCategoryLoader();

    public abstract AudioListAdapter createHotAdapter();

    public abstract ActivatableController createHotLoader();
}
