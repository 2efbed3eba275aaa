/*
 * Paged Audio loader base whose base URL and request are null. Subclasses either override both or
 * load their pages some other way.
 */
package com.prirovik.videomaker.music.loader;

import com.prirovik.videomaker.api.beans.Audio;
import com.prirovik.videomaker.paging.CachedPagedLoader;
import com.prirovik.videomaker.request.ApiRequest;
import com.prirovik.videomaker.request.ResultListener;

public abstract class AudioLoader extends CachedPagedLoader<Audio> {
    @Override
    protected String getBaseUrl() {
        return null;
    }

    @Override
    protected ApiRequest createRequest(String url, ResultListener listener) {
        return null;
    }
}
