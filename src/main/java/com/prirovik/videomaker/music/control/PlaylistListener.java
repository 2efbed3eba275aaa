package com.prirovik.videomaker.music.control;

import com.prirovik.videomaker.request.PageInfo;
import com.prirovik.videomaker.paging.PagedDataSource;
import com.prirovik.videomaker.paging.PagedDataSourceListener;

/**
 * Relays playlist paging events to the category view, using showCategoriesLoading for the start
 * of a load.
 */
class PlaylistListener implements PagedDataSourceListener {

    final PlaylistController owner;

    PlaylistListener(PlaylistController owner) {
        this.owner = owner;
    }

    @Override
    public void onLoadStarted(PagedDataSource dataSource) {
        if (owner.view != null) {
            owner.view.showCategoriesLoading();
        }
    }

    /**
     * The view receives the owner's loader, not the callback's data source.
     */
    @Override
    public void onLoadFinished(PagedDataSource dataSource) {
        if (owner.view != null) {
            owner.view.showResult(owner.loader);
        }
    }

    /**
     * A page-info change is shown as a load error alongside the loader.
     */
    @Override
    public void onPageInfoChanged(PagedDataSource dataSource, PageInfo pageInfo) {
        if (owner.view != null) {
            owner.view.showLoadError(owner.loader, pageInfo);
        }
    }
}
