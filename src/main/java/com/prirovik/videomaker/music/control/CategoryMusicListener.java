/*
 * Relays paging events from a category audio loader to its controller's detail view, and skips
 * each one when the view is null.
 */
package com.prirovik.videomaker.music.control;

import com.prirovik.videomaker.request.PageInfo;
import com.prirovik.videomaker.paging.PagedDataSource;
import com.prirovik.videomaker.paging.PagedDataSourceListener;

class CategoryMusicListener implements PagedDataSourceListener {

    final CategoryMusicController owner;

    CategoryMusicListener(CategoryMusicController owner) {
        this.owner = owner;
    }

    /**
     * The start of a load shows the view's loading state.
     */
    @Override
    public void onLoadStarted(PagedDataSource dataSource) {
        if (owner.view != null) {
            owner.view.showLoading();
        }
    }

    /**
     * This reads owner.loader, which is null once the controller is released.
     */
    @Override
    public void onLoadFinished(PagedDataSource dataSource) {
        if (owner.view != null) {
            owner.view.showResult(owner.loader);
        }
    }

    /**
     * Every page-info change is shown as a load error, using the owner's loader rather than the
     * callback's data source.
     */
    @Override
    public void onPageInfoChanged(PagedDataSource dataSource, PageInfo pageInfo) {
        if (owner.view != null) {
            owner.view.showLoadError(owner.loader, pageInfo);
        }
    }
}
