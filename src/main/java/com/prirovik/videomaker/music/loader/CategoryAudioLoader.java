/*
 * Pages through the audio of one category, building the base URL from the category's name and
 * issuing audio page list requests.
 */
package com.prirovik.videomaker.music.loader;

import com.prirovik.videomaker.api.beans.AudioCategory;
import com.prirovik.videomaker.request.ApiRequest;
import com.prirovik.videomaker.request.ApiRequests;
import com.prirovik.videomaker.request.ApiUrls;
import com.prirovik.videomaker.request.ResultListener;

public class CategoryAudioLoader extends AudioLoader {

    private AudioCategory category;

    public CategoryAudioLoader(AudioCategory category) {
        this.category = category;
    }

    @Override
    protected String getBaseUrl() {
        // Keys the URL on the category name, whereas CategoryIdAudioLoader keys it on the id.
        return ApiUrls.getDefault().getCategoryUrl(category.getName());
    }

    @Override
    protected ApiRequest createRequest(String url, ResultListener listener) {
        return ApiRequests.audioPageList(url, listener);
    }
}
