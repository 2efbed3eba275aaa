/*
 * Unzips a successful gzip-encoded response body in place, leaving the bytes for a later decoder
 * such as the JSON one.
 */
package com.prirovik.videomaker.request.interceptor;

import com.prirovik.videomaker.request.HttpRequest;
import com.prirovik.videomaker.request.HttpResponse;
import com.prirovik.videomaker.request.RequestListener;
import com.prirovik.videomaker.thread.GzipUtils;

public class GzipResponseDecoder implements RequestListener {

    @Override
    public void onComplete(HttpRequest request, HttpResponse response) {
        if (response.getStatusCode() != 200)
            return;

        // Only gzip-encoded responses are unzipped.
        if (!response.getHeaderOrDefault("Content-Encoding", "").equalsIgnoreCase("gzip")) {

            return;
        }

        // Casts the body to byte[], so this must run before any decoder replaces it with an
        // object.
        byte[] data = GzipUtils.gunzip((byte[]) response.getBody());
        response.setBody(data);
    }

}
