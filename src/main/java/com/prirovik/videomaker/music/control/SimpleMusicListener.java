/*
 * Relays sub-category loader events to the owner's detail view, passing owner.loader for both
 * results and load errors.
 */
package com.prirovik.videomaker.music.control;

import com.prirovik.videomaker.request.PageInfo;
import com.prirovik.videomaker.paging.PagedDataSource;
import com.prirovik.videomaker.paging.PagedDataSourceListener;

class SimpleMusicListener implements PagedDataSourceListener {

    final SimpleMusicController owner;

    SimpleMusicListener(SimpleMusicController owner) {
        this.owner = owner;
    }

    @Override
    public void onLoadStarted(PagedDataSource dataSource) {
        if (owner.view != null) {
        }
    }

    @Override
    public void onLoadFinished(PagedDataSource dataSource) {
        if (owner.view != null) {
            owner.view.showResult(owner.loader);
        }
    }

    /**
     * Any page-info change is reported through showLoadError, and after release the view receives
     * a null loader.
     */
    @Override
    public void onPageInfoChanged(PagedDataSource dataSource, PageInfo pageInfo) {
        if (owner.view != null) {
            owner.view.showLoadError(owner.loader, pageInfo);
        }
    }
}
