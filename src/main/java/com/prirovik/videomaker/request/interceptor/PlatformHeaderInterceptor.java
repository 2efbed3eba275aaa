/*
 * Stamps each request with fixed platform, OS release, app version and entity-set headers.
 * setHeader returns the request, so the calls chain, and the response is ignored.
 */
package com.prirovik.videomaker.request.interceptor;

import android.os.Build;

import com.prirovik.videomaker.request.HttpRequest;
import com.prirovik.videomaker.request.HttpResponse;
import com.prirovik.videomaker.request.RequestListener;

public class PlatformHeaderInterceptor implements RequestListener {

    @Override
    public void onComplete(HttpRequest request, HttpResponse response) {
        request
                .setHeader("X-Platform", "Android")
                .setHeader("X-Platform-Version", Build.VERSION.RELEASE)
                .setHeader("X-App-Version", "1.3.1.486")
                .setHeader("X-Accept-entity-Set", "V1");
    }

}
