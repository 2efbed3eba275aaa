package com.prirovik.videomaker.music.control;

import com.prirovik.videomaker.request.PageInfo;
import com.prirovik.videomaker.paging.PagedDataSource;
import com.prirovik.videomaker.paging.PagedDataSourceListener;

/**
 * Forwards paging events from the loader to the category view. It reads owner.loader, which is
 * null after release.
 */
class MusicListListener implements PagedDataSourceListener {

    final MusicListController owner;

    MusicListListener(MusicListController owner) {
        this.owner = owner;
    }

    /**
     * This uses showCategoriesLoading on the category view, not showLoading.
     */
    @Override
    public void onLoadStarted(PagedDataSource dataSource) {
        if (owner.view != null) {
            owner.view.showCategoriesLoading();
        }
    }

    /**
     * The view always gets the owner's current loader, not the callback argument.
     */
    @Override
    public void onLoadFinished(PagedDataSource dataSource) {
        if (owner.view != null) {
            owner.view.showResult(owner.loader);
        }
    }

    /**
     * Any page-info change is passed to the view as a possible load error, together with the
     * loader.
     */
    @Override
    public void onPageInfoChanged(PagedDataSource dataSource, PageInfo pageInfo) {
        if (owner.view != null) {
            owner.view.showLoadError(owner.loader, pageInfo);
        }
    }
}
