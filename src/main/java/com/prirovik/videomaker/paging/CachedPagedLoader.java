/*
 * Drives PagedDataSource over an HTTP API whose response bodies are SessionResponse objects. Each
 * onLoadPage sends a request that the subclass builds. It targets the stored cursor turned into a
 * full URL or, when there is none, the base URL. The response handler stores the body's next link
 * as the new cursor, marks the end when that link is empty, and passes the items to onDataLoaded.
 * An undeliverable response only publishes its status as page info.
 */
package com.prirovik.videomaker.paging;

import android.text.TextUtils;

import com.prirovik.videomaker.api.session.SessionResponse;
import com.prirovik.videomaker.request.ApiRequest;
import com.prirovik.videomaker.request.ApiUrls;
import com.prirovik.videomaker.request.HttpRequest;
import com.prirovik.videomaker.request.HttpResponse;
import com.prirovik.videomaker.request.ResultListener;

import java.util.List;

/**
 * Pages through a paged API, following the cursor returned by each response until none is left.
 */
public abstract class CachedPagedLoader<T> extends PagedDataSource<T> implements ResultListener {

    protected ApiRequest request;
    protected String cursor;

    @Override
    protected void onReset() {
        // Clearing the cursor makes the next onLoadPage, as in refresh, start again from
        // getBaseUrl.
        this.cursor = null;
        super.onReset();
    }

    @Override
    protected void onLoadPage() {
        super.onLoadPage();

        String cursorUrl = resolveCursor();
        // Covers both the case of no cursor yet and an empty cursor that resolveCursor passed
        // through.
        if (TextUtils.isEmpty(cursorUrl)) {
            cursorUrl = getBaseUrl();
        }

        this.request = createRequest(cursorUrl, this);
        this.request.execute();
    }

    protected String resolveCursor() {
        // A null or empty cursor is returned unchanged; only a non-empty one goes through ApiUrls
        // to become a full URL.
        return (TextUtils.isEmpty(this.cursor)) ? this.cursor : ApiUrls
                .getDefault().buildBaseUrl(this.cursor).toString();
    }

    @Override
    public void reset() {
        super.reset();
        this.cursor = null;
    }

    @Override
    public void cancelCallbacks() {
        super.cancelCallbacks();

        if (this.request != null) {
            // Cancels the in-flight request and forgets it, so the next load starts a fresh one.
            this.request.cancel();
            this.request = null;
        }
    }

    @Override
    public void onComplete(HttpRequest request, HttpResponse response) {
        if (response.isDeliverable()) {
            SessionResponse data = response.getBody();

            // Stays null when the body is null; onDataLoaded then appends nothing but still posts
            // the finish callback.
            List items = null;
            if (data != null) {
                // The next link of the response serves as the cursor for the next page.
                this.cursor = data.getNextLink();
                items = data.getItems();
            } else {
                this.cursor = null;
            }

            // No further cursor means this was the last page
            if (TextUtils.isEmpty(this.cursor)) {
                markEndReached();
            }

            onDataLoaded(items);
        } else {
            // The cursor and hasMore keep their values, so the next loadNextPage requests the same
            // page again.
            setPageInfo(response.getStatus());
        }
    }

    protected abstract ApiRequest createRequest(String cursor, ResultListener listener);

    protected abstract String getBaseUrl();
}
