/*
 * Observable data source whose loadData starts a LoadTask, which reads the context field and hands
 * the results back through onDataLoaded.
 */
package com.prirovik.videomaker.photo.pickphoto.loader;

import android.content.Context;

import com.prirovik.videomaker.loader.ObservableDataSource;
import com.prirovik.videomaker.photo.pickphoto.beans.Photo;

public class PhotoLoader extends ObservableDataSource<Photo> {

    Context context;
    private LoadTask task;

    public PhotoLoader(Context context) {
        this.context = context;
    }

    @Override
    protected void loadData() {
        // task is never reset here, so one loader queries at most once.
        if (task == null) {
            task = new LoadTask(this);
            task.execute(new Integer[]{0});
        }
    }
}
