/*
 * Passes search loader events to the keyword controller's detail view: a start shows loading, a
 * finish shows the result, and page-info changes show an error.
 */
package com.prirovik.videomaker.music.control;

import com.prirovik.videomaker.request.PageInfo;
import com.prirovik.videomaker.paging.PagedDataSource;
import com.prirovik.videomaker.paging.PagedDataSourceListener;

class KeywordMusicListener implements PagedDataSourceListener {

    final KeywordMusicController owner;

    KeywordMusicListener(KeywordMusicController owner) {
        this.owner = owner;
    }

    @Override
    public void onLoadStarted(PagedDataSource dataSource) {
        if (owner.view != null) {
            owner.view.showLoading();
        }
    }

    @Override
    public void onLoadFinished(PagedDataSource dataSource) {
        if (owner.view != null) {
            owner.view.showResult(owner.loader);
        }
    }

    /**
     * The view and owner.loader are both read at call time, so after release the view receives a
     * null loader.
     */
    @Override
    public void onPageInfoChanged(PagedDataSource dataSource, PageInfo pageInfo) {
        if (owner.view != null) {
            owner.view.showLoadError(owner.loader, pageInfo);
        }
    }
}
