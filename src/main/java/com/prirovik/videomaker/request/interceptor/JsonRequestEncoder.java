/*
 * Turns an object request body, held in the request tag, into UTF-8 JSON bytes when the
 * Content-Type mentions application/json.
 */
package com.prirovik.videomaker.request.interceptor;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.prirovik.videomaker.request.HttpRequest;
import com.prirovik.videomaker.request.HttpResponse;
import com.prirovik.videomaker.request.RequestListener;
import com.prirovik.videomaker.thread.GsonHolder;

import java.util.Locale;

public class JsonRequestEncoder implements RequestListener {

    @Override
    public void onComplete(HttpRequest request, HttpResponse response) {
        try {

            if (request.getTag() == null)
                return;

            String type = request.getHeader("Content-Type");

            // The match is a case-insensitive substring test, so a value like "application/json;
            // charset=utf-8" also counts.
            if (!TextUtils.isEmpty(type) &&
                    type.toLowerCase(Locale.ENGLISH).contains(
                            "application/json".toLowerCase(Locale.ENGLISH))) {

                Gson gson = GsonHolder.getGson();
                String json = gson.toJson(request.<Object>getTag());
                byte[] data = json.getBytes("UTF-8");
                request.setTag(data);
                // Content-Length counts bytes, not characters: {"a":"é"} is 9 characters but 10
                // bytes.
                request.setHeader("Content-Length", String.valueOf(data.length));
            }

        } catch (Exception e) {
            // Any serialization failure propagates unchecked.
            throw new RuntimeException(e);
        }
    }

}
