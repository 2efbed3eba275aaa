package com.prirovik.videomaker.music.control;

import com.prirovik.videomaker.music.loader.HotCategoryLoader;
import com.prirovik.videomaker.music.views.CategoryView;
import com.prirovik.videomaker.paging.PagedDataSourceListener;

/**
 * Lists hot categories. load fetches the next page and reload refreshes from the first page.
 */
public class PlaylistController extends MusicControllerBase {

    private PagedDataSourceListener listener = new PlaylistListener(this);

    HotCategoryLoader loader = new HotCategoryLoader();

    public PlaylistController(CategoryView view) {
        super(view);

        // The listener is attached before the view receives the loader, so early events are not
        // lost.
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

    /**
     * After release, load and reload do nothing, and a second call is harmless.
     */
    @Override
    public void release() {
        if (loader != null) {
            loader.removeListener(listener);
            loader.destroy();
            loader = null;
        }
    }
}
