package com.prirovik.videomaker.music.control;

import com.prirovik.videomaker.api.beans.AudioCategory;
import com.prirovik.videomaker.music.loader.CategoryAudioLoader;
import com.prirovik.videomaker.music.views.DetailView;
import com.prirovik.videomaker.paging.PagedDataSourceListener;

/**
 * Streams the audios of one category. It stays active while its loader reports more pages.
 */
public class CategoryStreamController extends ActivatableControllerBase {

    private PagedDataSourceListener listener = new CategoryStreamListener(this);

    CategoryAudioLoader player;

    public CategoryStreamController(AudioCategory category, DetailView source) {
        super(source);
        // The loader needs the category, so it is built here rather than at the field.
        player = new CategoryAudioLoader(category);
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
     * Once released, isActive returns false and play does nothing.
     */
    @Override
    public void release() {
        if (player != null) {
            player.removeListener(listener);
            player.destroy();
            player = null;
        }
    }

    @Override
    public boolean isActive() {
        return player != null ? player.canLoadMore() : false;
    }

}
