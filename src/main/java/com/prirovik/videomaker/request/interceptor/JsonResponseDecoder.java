/*
 * Replaces a successful JSON response's raw byte body with an object decoded by Gson, either into
 * a plain class or into a generic TypeToken type. Non-200 responses, null bodies and non-JSON
 * content types pass through untouched.
 */
package com.prirovik.videomaker.request.interceptor;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prirovik.videomaker.request.HttpRequest;
import com.prirovik.videomaker.request.HttpResponse;
import com.prirovik.videomaker.request.RequestListener;
import com.prirovik.videomaker.thread.FileUtils;
import com.prirovik.videomaker.thread.GsonHolder;

import java.util.Locale;

public class JsonResponseDecoder implements RequestListener {

    private Class type;
    /**
     * Each constructor sets just one of type and typeToken.
     */
    private TypeToken typeToken;

    public <T> JsonResponseDecoder(Class<T> type) {
        this.type = type;
    }

    public JsonResponseDecoder(TypeToken typeToken) {
        this.typeToken = typeToken;
    }

    @Override
    public void onComplete(HttpRequest request, HttpResponse response) {
        if (response.getStatusCode() != 200 || response.getBody() == null)
            return;

        String contentType =
                response.getHeaderOrDefault("Content-Type", "").toLowerCase(Locale.ENGLISH);

        // A missing Content-Type header becomes an empty string and ends here.
        if (TextUtils.isEmpty(contentType) ||
                !contentType.contains(
                        "application/json".toLowerCase(Locale.ENGLISH))) {

            return;
        }

        // Assumes the body is still byte[], as after GzipResponseDecoder; a body that is already
        // decoded would fail this assignment.
        byte[] data = response.getBody();

        // An empty body becomes null instead of being handed to Gson.
        if (data.length == 0) {
            response.setBody(null);
        } else {
            try {
                Gson gson = GsonHolder.getGson();

                String json = new String(data, "UTF-8");

                if (FileUtils.isApiLogEnabled()) Log.v("ApiLogX", json);

                if (type != null) {
                    Object body = gson.fromJson(json, type);
                    response.setBody(body);
                } else if (typeToken != null) {
                    Object body = gson.fromJson(json, typeToken.getType());
                    response.setBody(body);
                }

            } catch (Exception e) {
                // Clears the body before rethrowing, so the response is not left holding the
                // undecoded bytes.
                response.setBody(null);
                throw new RuntimeException(e);
            }
        }
    }

}
