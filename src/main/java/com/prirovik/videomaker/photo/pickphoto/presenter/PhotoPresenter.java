/*
 * Connects a PhotoLoader to a view: it registers itself as the loader's listener, starts and ends
 * loading on request, and forwards the loaded items to the view on each data change.
 */
package com.prirovik.videomaker.photo.pickphoto.presenter;

import android.content.Context;

import com.prirovik.videomaker.loader.DataSourceListener;
import com.prirovik.videomaker.loader.ObservableDataSource;
import com.prirovik.videomaker.photo.pickphoto.loader.PhotoLoader;
import com.prirovik.videomaker.photo.pickphoto.view.OnPhotosLoadedListener;

public class PhotoPresenter implements DataSourceListener {

    private PhotoLoader loader;
    private OnPhotosLoadedListener view;

    public PhotoPresenter(Context context, OnPhotosLoadedListener view) {
        this.view = view;
        loader = new PhotoLoader(context);
        loader.addListener(this);
    }

    public void startLoading() {
        loader.refresh();
    }

    public void stopLoading() {
        loader.destroy();
    }

    /**
     * Start and finish events are ignored; only data changes reach the view.
     */
    @Override
    public void onLoadStarted(ObservableDataSource loader) {

    }

    @Override
    public void onLoadFinished(ObservableDataSource loader) {

    }

    @Override
    public void onDataChanged(ObservableDataSource loader) {
        // Uses the presenter's own loader field rather than the parameter that shadows it.
        view.onPhotosLoaded(this.loader.getItems());
    }
}
