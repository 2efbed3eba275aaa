/*
 * Runs the photo query off the main thread for a PhotoLoader, then back on the main thread
 * disables the loader and passes it the resulting list.
 */
package com.prirovik.videomaker.photo.pickphoto.loader;

import android.os.AsyncTask;

import com.prirovik.videomaker.photo.pickphoto.beans.Photo;

import java.util.List;

class LoadTask extends AsyncTask {

    final PhotoLoader loader;

    LoadTask(PhotoLoader loader) {
        this.loader = loader;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return queryPhotos((Integer[]) params);
    }

    @Override
    protected void onPostExecute(Object photos){
        deliverPhotos((List<Photo>) photos);
    }

    protected List<Photo> queryPhotos(Integer... params) {
        // The integer params are ignored; only the loader's context drives the query.
        return new PhotoQuery().queryPhotos(loader.context);
    }

    protected void deliverPhotos(List<Photo> photos) {
        super.onPostExecute(photos);
        loader.disable();
        loader.onDataLoaded(photos);
    }

}
