/*
 * Links a MyVideoListener view to a MyVideoLoader: the constructor subscribes to it, reload shows
 * the loading state and then refreshes, onDataChanged sends the loader's items to the view, and
 * cancel destroys the loader.
 */
package com.prirovik.videomaker.videos.presenter;

import com.prirovik.videomaker.loader.ObservableDataSource;
import com.prirovik.videomaker.videos.callback.MyVideoListener;
import com.prirovik.videomaker.videos.data.MyVideoLoader;
import com.prirovik.videomaker.videos.data.NoOpLoaderListener;

public class MyVideosPresenter extends NoOpLoaderListener implements MyVideosContract {

    private MyVideoListener view;
    private MyVideoLoader loader;

    public MyVideosPresenter(MyVideoListener myVideoListener) {
        this.view = myVideoListener;
        loader = new MyVideoLoader();
        loader.addListener(this);
    }

    @Override
    public void reload() {
        view.showLoading();
        loader.refresh();
    }

    @Override
    public void onDataChanged(ObservableDataSource source) {
        // Items come from the held loader, not from the source argument.
        view.showVideos(loader.getItems());
    }

    @Override
    public void cancel() {
        loader.destroy();
    }
}
