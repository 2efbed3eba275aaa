/*
 * Forwards a category stream loader's paging events to the owning controller's detail view, and
 * skips each one when the view is null.
 */
package com.prirovik.videomaker.music.control;

import com.prirovik.videomaker.request.PageInfo;
import com.prirovik.videomaker.paging.PagedDataSource;
import com.prirovik.videomaker.paging.PagedDataSourceListener;

class CategoryStreamListener implements PagedDataSourceListener {

    final CategoryStreamController owner;

    CategoryStreamListener(CategoryStreamController owner) {
        this.owner = owner;
    }

    @Override
    public void onLoadStarted(PagedDataSource dataSource) {
        if (owner.view != null) {
            owner.view.showLoading();
        }
    }

    /**
     * The view gets the owner's loader, not dataSource.
     */
    @Override
    public void onLoadFinished(PagedDataSource dataSource) {
        if (owner.view != null) {
            owner.view.showResult(owner.loader);
        }
    }

    /**
     * Page-info changes go to showLoadError with owner.loader, which is null after the controller
     * is released.
     */
    @Override
    public void onPageInfoChanged(PagedDataSource dataSource, PageInfo pageInfo) {
        if (owner.view != null) {
            owner.view.showLoadError(owner.loader, pageInfo);
        }
    }
}
