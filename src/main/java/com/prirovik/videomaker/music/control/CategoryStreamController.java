/*
 * Drives a detail view from a CategoryAudioLoader built for one category. The constructor wires
 * the listener and the view, load asks for the next page, and release tears the loader down.
 * isActive reports whether more pages remain, and returns false once the controller is released.
 */
package com.prirovik.videomaker.music.control;

import com.prirovik.videomaker.api.beans.AudioCategory;
import com.prirovik.videomaker.music.loader.CategoryAudioLoader;
import com.prirovik.videomaker.music.views.DetailView;
import com.prirovik.videomaker.paging.PagedDataSourceListener;

public class CategoryStreamController extends ActivatableControllerBase {

    private PagedDataSourceListener listener = new CategoryStreamListener(this);

    CategoryAudioLoader loader;

    public CategoryStreamController(AudioCategory category, DetailView view) {
        super(view);
        loader = new CategoryAudioLoader(category);
        loader.addListener(listener);
        view.addAudios(loader);
    }

    @Override
    public void load() {
        if (loader != null) {
            loader.loadNextPage();
        }
    }

    /**
     * Once released, isActive returns false and load does nothing.
     */
    @Override
    public void release() {
        if (loader != null) {
            // The listener is removed before destroy, so events raised during teardown cannot
            // reach the view through it.
            loader.removeListener(listener);
            loader.destroy();
            loader = null;
        }
    }

    @Override
    public boolean isActive() {
        return loader != null ? loader.canLoadMore() : false;
    }

}
