/*
 * Pages through the top songs list from the top songs URL and parses each page with the audio page
 * list request; it holds no category state.
 */
package com.prirovik.videomaker.music.loader;

import com.prirovik.videomaker.request.ApiRequest;
import com.prirovik.videomaker.request.ApiRequests;
import com.prirovik.videomaker.request.ApiUrls;
import com.prirovik.videomaker.request.ResultListener;

public class SubCategoryAudioLoader extends AudioLoader {

    @Override
    protected String getBaseUrl() {
        return ApiUrls.getDefault().getTopSongsUrl();
    }

    @Override
    protected ApiRequest createRequest(String url, ResultListener listener) {
        return ApiRequests.audioPageList(url, listener);
    }
}
