/*
 * Pages through one category's audio from the dub category URL, keyed by the category id, and
 * requests each page as an audio page list.
 */
package com.prirovik.videomaker.music.loader;

import com.prirovik.videomaker.api.beans.AudioCategory;
import com.prirovik.videomaker.request.ApiRequest;
import com.prirovik.videomaker.request.ApiRequests;
import com.prirovik.videomaker.request.ApiUrls;
import com.prirovik.videomaker.request.ResultListener;

public class CategoryIdAudioLoader extends AudioLoader {

    private AudioCategory category;

    public CategoryIdAudioLoader(AudioCategory category) {
        this.category = category;
    }

    @Override
    protected String getBaseUrl() {
        // The URL is rebuilt from the stored category each time the base URL is asked for.
        return ApiUrls.getDefault().getDubCategoryUrl(category.getId());
    }

    @Override
    protected ApiRequest createRequest(String url, ResultListener listener) {
        return ApiRequests.audioPageList(url, listener);
    }
}
