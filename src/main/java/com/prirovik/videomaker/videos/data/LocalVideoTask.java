/*
 * Runs LocalVideoScanner off the main thread with the owning loader's context, then on the main
 * thread hands the list to the loader; the Integer argument is ignored.
 */
package com.prirovik.videomaker.videos.data;

import android.os.AsyncTask;

import com.prirovik.videomaker.api.beans.LocalVideo;

import java.util.List;

class LocalVideoTask extends AsyncTask<Integer, Integer, List<LocalVideo>> {

    final LocalVideoLoader owner;

    LocalVideoTask(LocalVideoLoader loader) {
        super();
        this.owner = loader;
    }

    @Override
    protected List<LocalVideo> doInBackground(Integer... params) {
        return loadInBackground(params);
    }

    @Override
    protected void onPostExecute(List<LocalVideo> data) {
        deliverResult(data);
    }

    protected List<LocalVideo> loadInBackground(Integer... params) {
        return new LocalVideoScanner().scanLocalVideos(owner.context);
    }

    protected void deliverResult(List<LocalVideo> data) {
        super.onPostExecute(data);
        // The owner is disabled before it receives the data.
        owner.disable();
        owner.onDataLoaded(data);
    }
}
