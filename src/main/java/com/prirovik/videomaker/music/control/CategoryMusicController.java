package com.prirovik.videomaker.music.control;

import com.prirovik.videomaker.api.beans.AudioCategory;
import com.prirovik.videomaker.music.loader.CategoryIdAudioLoader;
import com.prirovik.videomaker.music.views.DetailView;
import com.prirovik.videomaker.paging.PagedDataSourceListener;

/**
 * Pages through the audios of one category by id. It counts as active while its loader can load
 * more.
 */
public class CategoryMusicController extends ActivatableControllerBase {

    private PagedDataSourceListener listener = new CategoryMusicListener(this);

    CategoryIdAudioLoader loader;

    /**
     * The loader is built from the category before the listener and the view are wired, so neither
     * sees a null loader.
     */
    public CategoryMusicController(AudioCategory category, DetailView view) {
        super(view);
        loader = new CategoryIdAudioLoader(category);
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
     * The loader is nulled last, so isActive returns false and load does nothing afterwards.
     */
    @Override
    public void release() {
        if (loader != null) {
            loader.removeListener(listener);
            loader.destroy();
            loader = null;
        }
    }

    /**
     * After release this is false, not an exception.
     */
    @Override
    public boolean isActive() {
        return loader != null ? loader.canLoadMore() : false;
    }

}
