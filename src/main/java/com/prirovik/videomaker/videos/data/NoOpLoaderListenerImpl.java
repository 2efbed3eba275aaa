package com.prirovik.videomaker.videos.data;

import com.prirovik.videomaker.loader.DataSourceListener;
import com.prirovik.videomaker.loader.ObservableDataSource;

/**
 * Listener whose callbacks all do nothing, so subclasses override only the events they need.
 */
public class NoOpLoaderListenerImpl implements DataSourceListener {
    @Override
    public void onLoadStarted(ObservableDataSource source) {

    }

    @Override
    public void onLoadFinished(ObservableDataSource source) {

    }

    @Override
    public void onDataChanged(ObservableDataSource source) {

    }
}
