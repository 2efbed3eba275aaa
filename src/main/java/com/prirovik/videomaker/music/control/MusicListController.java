/*
 * Pages a list of music categories into a CategoryView through a DefaultCategoryLoader, while
 * MusicListListener relays load events back to that view.
 */
package com.prirovik.videomaker.music.control;

import com.prirovik.videomaker.music.loader.DefaultCategoryLoader;
import com.prirovik.videomaker.music.views.CategoryView;
import com.prirovik.videomaker.paging.PagedDataSourceListener;

/**
 * Lists music categories from a DefaultCategoryLoader. Here load fetches the next page and reload
 * starts again from the first page.
 */
public class MusicListController extends MusicControllerBase {

    private PagedDataSourceListener listener = new MusicListListener(this);

    /**
     * It is created at its declaration, so it is ready when the constructor registers the listener
     * and hands it to the view.
     */
    DefaultCategoryLoader loader = new DefaultCategoryLoader();

    public MusicListController(CategoryView view) {
        super(view);

        loader.addListener(listener);
        view.showCategories(loader);
    }

    @Override
    public void load() {
        if (loader != null) {
            loader.loadNextPage();
        }
    }

    @Override
    public void reload() {
        if (loader != null) {
            loader.refresh();
        }
    }

    @Override
    public void release() {
        // Detaches the listener, destroys the loader, then nulls it, so later load, reload or
        // release calls do nothing.
        if (loader != null) {
            loader.removeListener(listener);
            loader.destroy();
            loader = null;
        }
    }
}
