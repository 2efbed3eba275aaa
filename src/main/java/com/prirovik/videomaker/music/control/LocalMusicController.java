/*
 * Pages through audio on the device with a LocalAudioRefreshLoader built from the given Context,
 * and reports progress to a detail view through LocalMusicListener.
 */
package com.prirovik.videomaker.music.control;

import android.content.Context;

import com.prirovik.videomaker.music.loader.LocalAudioRefreshLoader;
import com.prirovik.videomaker.music.views.DetailView;
import com.prirovik.videomaker.paging.PagedDataSourceListener;

public class LocalMusicController extends ActivatableControllerBase {

    private PagedDataSourceListener listener = new LocalMusicListener(this);

    LocalAudioRefreshLoader loader;

    /**
     * The loader is created, listened to and registered with the view here, before load requests
     * the first page.
     */
    public LocalMusicController(Context context, DetailView view) {
        super(view);
        loader = new LocalAudioRefreshLoader(context);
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
     * Detach first, then destroy, then clear the reference. After this, load and isActive do
     * nothing.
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
     * True only while a loader exists and it reports more pages.
     */
    @Override
    public boolean isActive() {
        return loader != null ? loader.canLoadMore() : false;
    }
}
