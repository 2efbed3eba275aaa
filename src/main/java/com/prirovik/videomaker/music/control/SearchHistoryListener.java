/*
 * Handles the outcome of the search log request: an undeliverable response has its status logged
 * as an error, and a delivered one is ignored. The search history itself is not touched.
 */
package com.prirovik.videomaker.music.control;

import com.prirovik.videomaker.request.HttpRequest;
import com.prirovik.videomaker.request.HttpResponse;
import com.prirovik.videomaker.request.ResultListener;
import com.prirovik.zenutilis.SLogger;

class SearchHistoryListener implements ResultListener {

    final SearchHistory owner;

    SearchHistoryListener(SearchHistory owner) {
        this.owner = owner;
    }

    @Override
    public void onComplete(HttpRequest request, HttpResponse response) {
        if (!response.isDeliverable()) {
            SLogger.logError(response.getStatus().toString());
        }
    }
}
