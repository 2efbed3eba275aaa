/*
 * Loads saved videos through MyVideoTask; each loadData starts a fresh task and replaces the held
 * reference, and onReset cancels and clears the current one.
 */
package com.prirovik.videomaker.videos.data;

import com.prirovik.videomaker.api.beans.MyVideo;
import com.prirovik.videomaker.loader.ObservableDataSource;

public class MyVideoLoader extends ObservableDataSource<MyVideo> {

    private MyVideoTask task;

    @Override
    protected void loadData() {
        task = new MyVideoTask(this);
        task.execute(0);
    }

    @Override
    public void onReset() {
        super.onReset();
        if (task != null) {
            task.cancel(true);
            task = null;
        }
    }
}
