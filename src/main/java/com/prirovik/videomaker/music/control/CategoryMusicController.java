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

    CategoryIdAudioLoader player;

    /**
     * The loader is built from the category before the listener and the view are wired, so neither
     * sees a null player.
     */
    public CategoryMusicController(AudioCategory category, DetailView source) {
        super(source);
        player = new CategoryIdAudioLoader(category);
        player.addListener(listener);
        source.addAudios(player);
    }

    @Override
    public void play() {
        if (player != null) {
            player.loadNextPage();
        }
    }

    /**
     * The player is nulled last, so isActive returns false and play does nothing afterwards.
     */
    @Override
    public void release() {
        if (player != null) {
            player.removeListener(listener);
            player.destroy();
            player = null;
        }
    }

    /**
     * After release this is false, not an exception.
     */
    @Override
    public boolean isActive() {
        return player != null ? player.canLoadMore() : false;
    }

}
