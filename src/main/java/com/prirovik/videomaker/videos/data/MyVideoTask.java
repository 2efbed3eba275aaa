/*
 * Runs MyVideoRepository.loadMyVideos on a background thread, then on the main thread disables the
 * owning loader and passes it the list; the Integer argument is unused.
 */
package com.prirovik.videomaker.videos.data;

import android.os.AsyncTask;

import com.prirovik.videomaker.api.beans.MyVideo;

import java.util.List;

class MyVideoTask extends AsyncTask<Integer, Integer, List<MyVideo>> {

    final MyVideoLoader owner;

    MyVideoTask(MyVideoLoader loader) {
        super();
        this.owner = loader;
    }

    @Override
    protected List<MyVideo> doInBackground(Integer... params) {
        return loadInBackground(params);
    }

    @Override
    protected void onPostExecute(List<MyVideo> data) {
        deliverResult(data);
    }

    protected List<MyVideo> loadInBackground(Integer... params) {
        return new MyVideoRepository().loadMyVideos();
    }

    protected void deliverResult(List<MyVideo> result) {
        // AsyncTask's own onPostExecute does nothing, so this call has no effect on the result.
        super.onPostExecute(result);
        owner.disable();
        owner.onDataLoaded(result);
    }
}
