/*
 * Forwards local audio loader events to the controller's detail view; each callback does nothing
 * when the view is null.
 */
package com.prirovik.videomaker.music.control;

import com.prirovik.videomaker.request.PageInfo;
import com.prirovik.videomaker.paging.PagedDataSource;
import com.prirovik.videomaker.paging.PagedDataSourceListener;

class LocalMusicListener implements PagedDataSourceListener {

    final LocalMusicController owner;

    LocalMusicListener(LocalMusicController owner) {
        this.owner = owner;
    }

    /**
     * The start of a load maps to showLoading.
     */
    @Override
    public void onLoadStarted(PagedDataSource dataSource) {
        if (owner.view != null) {
            owner.view.showLoading();
        }
    }

    /**
     * The view gets owner.loader, not dataSource, and that loader is null once the controller has
     * been released.
     */
    @Override
    public void onLoadFinished(PagedDataSource dataSource) {
        if (owner.view != null) {
            owner.view.showResult(owner.loader);
        }
    }

    @Override
    public void onPageInfoChanged(PagedDataSource dataSource, PageInfo pageInfo) {
        if (owner.view != null) {
            owner.view.showLoadError(owner.loader, pageInfo);
        }
    }
}
