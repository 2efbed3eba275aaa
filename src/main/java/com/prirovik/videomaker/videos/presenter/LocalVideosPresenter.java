/*
 * Links a LocalVideoListener view to a LocalVideoLoader and a VideoFileDeleter. The constructor
 * registers the presenter as the loader's listener. reload shows the loading state and then
 * refreshes, and each data change pushes the loader's items to the view.
 */
package com.prirovik.videomaker.videos.presenter;

import android.content.Context;

import com.prirovik.videomaker.loader.ObservableDataSource;
import com.prirovik.videomaker.videos.callback.LocalVideoListener;
import com.prirovik.videomaker.videos.data.LocalVideoLoader;
import com.prirovik.videomaker.videos.data.NoOpLoaderListener;
import com.prirovik.videomaker.videos.data.VideoFileDeleter;

public class LocalVideosPresenter extends NoOpLoaderListener implements LocalVideosContract {

    private LocalVideoListener view;
    private LocalVideoLoader localLoader;
    private VideoFileDeleter deleter;

    public LocalVideosPresenter(Context context, LocalVideoListener localVideoListener) {
        this.view = localVideoListener;
        localLoader = new LocalVideoLoader(context);
        localLoader.addListener(this);
        deleter = new VideoFileDeleter(context);
    }

    @Override
    public void reload() {
        view.showLoading();
        localLoader.refresh();
    }

    @Override
    public void cancel() {
        localLoader.destroy();
    }

    @Override
    public void deleteVideo(String videoPath) {
        // Only posts the delete; the shown list is not reloaded here.
        deleter.deleteFile(videoPath);
    }

    @Override
    public void onDataChanged(ObservableDataSource source) {
        // The source argument is ignored; items always come from this presenter's own loader.
        view.showVideos(localLoader.getItems());
    }
}
