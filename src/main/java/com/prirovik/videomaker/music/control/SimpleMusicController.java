/*
 * Feeds a detail view from a SubCategoryAudioLoader: the constructor registers SimpleMusicListener
 * and hands the loader to the view, and load requests the next page.
 */
package com.prirovik.videomaker.music.control;

import com.prirovik.videomaker.music.loader.SubCategoryAudioLoader;
import com.prirovik.videomaker.music.views.DetailView;
import com.prirovik.videomaker.paging.PagedDataSourceListener;

public class SimpleMusicController extends ActivatableControllerBase {

    private PagedDataSourceListener listener = new SimpleMusicListener(this);

    /**
     * It is built at its declaration, so the constructor can use it right after super returns;
     * isActive is not overridden and stays false.
     */
    SubCategoryAudioLoader loader = new SubCategoryAudioLoader();

    public SimpleMusicController(DetailView view) {
        super(view);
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
     * Detach, destroy, then null the reference, so load does nothing afterwards.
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
