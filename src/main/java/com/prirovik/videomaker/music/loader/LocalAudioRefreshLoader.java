/*
 * Adapts LocalAudioLoader to the paged AudioLoader interface. Each page load scans the media store
 * on a background thread through a Promise chain and delivers the whole result as one final page.
 * cancelCallbacks also cancels the pending promise and drops the reference to it.
 */
package com.prirovik.videomaker.music.loader;

import android.content.Context;

import com.prirovik.videomaker.api.beans.Audio;
import com.prirovik.videomaker.promise.Deferred;
import com.prirovik.videomaker.promise.Promise;
import com.prirovik.videomaker.thread.BackgroundThreadHelper;

import java.util.List;

public class LocalAudioRefreshLoader extends AudioLoader {

    Context context;
    LocalAudioLoader localLoader;
    private Promise loadTask;

    public LocalAudioRefreshLoader(Context context) {
        this.context = context;
        localLoader = new LocalAudioLoader();
    }

    @Override
    public void onLoadPage() {
        startLoad();
    }

    @Override
    public void cancelCallbacks() {
        super.cancelCallbacks();
        if (loadTask != null) {
            loadTask.cancel();
            loadTask = null;
        }
    }

    private void startLoad() {
        // Query the media store off the main thread, then deliver the whole list as the last page
        loadTask = Promise.fromValue(null).then(new Deferred() {
            @Override
            public void deliver(Object value) {
                BackgroundThreadHelper.runInBackground(new Runnable() {
                    @Override
                    public void run() {
                        List<Audio> audios = localLoader.loadLocalAudios(context);
                        // Resolving from the background thread passes the list, which may be null,
                        // on to the next step.
                        resolve(audios);
                    }
                });
            }
        }).then(new Deferred<List<Audio>>() {
            @Override
            public void deliver(List<Audio> value) {
                // Ends paging before handing over the data, so this single load is the last page.
                markEndReached();
                onDataLoaded(value);
            }
        });
    }
}
