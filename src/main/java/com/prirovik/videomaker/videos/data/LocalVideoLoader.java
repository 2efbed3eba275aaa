/*
 * Serves the on-device video list by starting a LocalVideoTask that scans MediaStore; onReset
 * cancels and drops the running task.
 */
package com.prirovik.videomaker.videos.data;

import android.content.Context;

import com.prirovik.videomaker.api.beans.LocalVideo;
import com.prirovik.videomaker.loader.ObservableDataSource;

public class LocalVideoLoader extends ObservableDataSource<LocalVideo> {

    private LocalVideoTask task;
    Context context;

    public LocalVideoLoader(Context context) {
        this.context = context;
    }

    @Override
    protected void loadData() {
        // The task field is not cleared when the scan delivers, so a later loadData starts nothing
        // until onReset sets it back to null.
        if (task == null) {
            task = new LocalVideoTask(this);
            task.execute(0);
        }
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
