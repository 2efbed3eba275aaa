package com.prirovik.videomaker.request.interceptor;

import android.util.Log;

import com.prirovik.videomaker.request.HttpRequest;
import com.prirovik.videomaker.request.HttpResponse;
import com.prirovik.videomaker.request.RequestListener;
import com.prirovik.videomaker.thread.FileUtils;
import com.prirovik.videomaker.thread.GsonHolder;

/**
 * Throws when a successful response body is still a raw byte[], i.e. it was not decoded before
 * (eg, by {@link GzipResponseDecoder} and then {@link JsonResponseDecoder}).
 */
public class BodyTypeChecker implements RequestListener {

    /**
     * Runs after the decoders. A 200 response whose body is still a byte[] means no decoder
     * matched it, and this is treated as fatal.
     */
    @Override
    public void onComplete(HttpRequest request, HttpResponse response) {
        // Non-200 and empty bodies are not checked, so errors and empty payloads pass through.
        if (response.getStatusCode() != 200 || response.getBody() == null)
            return;

        if (response.getBody() instanceof byte[]) {
            String msg = "Body should not be instance of byte[].";

            // The log line is written only when FileUtils.isApiLogEnabled() is true, but the exception
            // is thrown either way.
            if (FileUtils.isApiLogEnabled())
                Log.e("ApiLogX", "Body checker: Error");

            throw new RuntimeException(msg);
        }

        // Dumps the decoded body as JSON. This re-serializes the whole object, so it happens only
        // under the same flag.
        if (FileUtils.isApiLogEnabled()) {
            Log.v("ApiLogX", "Body checker: OK");
            String json = GsonHolder.getGson().toJson(response.getBody());
            Log.v("ApiLogX", "body:\n" + json);
        }
    }

}
