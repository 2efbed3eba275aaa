/*
 * Callbacks PagedDataSource posts to its handler's thread when a page load starts, fails with page
 * info, or finishes.
 */
package com.prirovik.videomaker.paging;

import com.prirovik.videomaker.request.PageInfo;

public interface PagedDataSourceListener {
    void onLoadStarted(PagedDataSource dataSource);
    void onPageInfoChanged(PagedDataSource dataSource, PageInfo pageInfo);
    void onLoadFinished(PagedDataSource dataSource);
}
