/*
 * Callbacks an ObservableDataSource sends to each listener when a load starts, when it finishes,
 * and when items change.
 */
package com.prirovik.videomaker.loader;

public interface DataSourceListener {
    void onLoadStarted(ObservableDataSource loader);
    void onLoadFinished(ObservableDataSource loader);
    void onDataChanged(ObservableDataSource loader);
}
