/*
 * Loads pages of audio categories from the plain categories URL. It uses the same category page
 * list request as DefaultCategoryLoader but a different endpoint.
 */
package com.prirovik.videomaker.music.loader;

import com.prirovik.videomaker.request.ApiRequest;
import com.prirovik.videomaker.request.ApiRequests;
import com.prirovik.videomaker.request.ApiUrls;
import com.prirovik.videomaker.request.ResultListener;

public class HotCategoryLoader extends CategoryLoader {

    @Override
    protected String getBaseUrl() {
        return ApiUrls.getDefault().getCategoriesUrl();
    }

    @Override
    protected ApiRequest createRequest(String url, ResultListener listener) {
        return ApiRequests.audioCategoryPageList(url, listener);
    }
}
