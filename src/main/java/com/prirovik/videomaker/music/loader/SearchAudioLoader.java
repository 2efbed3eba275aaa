/*
 * Loads audio matching a keyword as a single page. search stores the keyword and refreshes, and
 * each page load issues one audio list request. On completion, the request either delivers the
 * items or records the error status, and paging ends in both cases.
 */
package com.prirovik.videomaker.music.loader;

import com.prirovik.videomaker.api.beans.ListResponse;
import com.prirovik.videomaker.request.ApiRequest;
import com.prirovik.videomaker.request.ApiRequests;
import com.prirovik.videomaker.request.HttpRequest;
import com.prirovik.videomaker.request.HttpResponse;

public class SearchAudioLoader extends AudioLoader {

    private String keyword;
    private ApiRequest searchRequest;

    public void search(String keyword) {
        this.keyword = keyword;
        refresh();
    }

    @Override
    protected void onLoadPage() {
        // Overwrites any earlier request reference, so cancelCallbacks cancels only the latest
        // one.
        searchRequest = ApiRequests.audioList(keyword, this);
        searchRequest.execute();
    }

    @Override
    public void cancelCallbacks() {
        super.cancelCallbacks();
        if (searchRequest != null) {
            searchRequest.cancel();
            searchRequest = null;
        }
    }

    @Override
    public void onComplete(HttpRequest request, HttpResponse response) {
        if (response.isDeliverable()) {
            ListResponse listResponse = response.getBody();
            // A missing body delivers null rather than an empty list.
            onDataLoaded(listResponse != null ? listResponse.getItems() : null);
        } else {
            setPageInfo(response.getStatus());
        }

        markEndReached();
    }
}
