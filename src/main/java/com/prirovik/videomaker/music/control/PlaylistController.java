package com.prirovik.videomaker.music.control;

import com.prirovik.videomaker.music.loader.HotCategoryLoader;
import com.prirovik.videomaker.music.views.CategoryView;
import com.prirovik.videomaker.paging.PagedDataSourceListener;

/**
 * Lists hot categories. load fetches the next page and play refreshes from the first page.
 */
public class PlaylistController extends MusicControllerBase {

    private PagedDataSourceListener listener = new PlaylistListener(this);

    HotCategoryLoader player = new HotCategoryLoader();

    public PlaylistController(CategoryView source) {
        super(source);

        // The listener is attached before the view receives the loader, so early events are not
        // lost.
        player.addListener(listener);
        source.showCategories(player);
    }

    @Override
    public void load() {
        if (player != null) {
            player.loadNextPage();
        }
    }

    @Override
    public void play() {
        if (player != null) {
            player.refresh();
        }
    }

    /**
     * After release, load and play do nothing, and a second call is harmless.
     */
    @Override
    public void release() {
        if (player != null) {
            player.removeListener(listener);
            player.destroy();
            player = null;
        }
    }
}
