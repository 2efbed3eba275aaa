/*
 * View callbacks for a category loader: delivered data, loading start, final result, and a load
 * error with its page info.
 */
package com.prirovik.videomaker.music.views;

import com.prirovik.videomaker.music.loader.CategoryLoader;
import com.prirovik.videomaker.request.PageInfo;

public interface CategoryView {
    void showCategories(CategoryLoader loader);

    void showCategoriesLoading();

    void showResult(CategoryLoader loader);

    void showLoadError(CategoryLoader loader, PageInfo pageInfo);
}
