package com.prirovik.videomaker.request.interceptor;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.prirovik.videomaker.api.beans.EntityAes;
import com.prirovik.videomaker.api.beans.EntityRsa;
import com.prirovik.videomaker.request.HttpRequest;
import com.prirovik.videomaker.request.HttpResponse;
import com.prirovik.videomaker.request.RequestListener;

/**
 * Decodes the JSON body with {@link JsonResponseDecoder}. The class is picked from the
 * "entity-type" header for the envelope types:
 *
 * <br>vnd.mideo.envelope/aes <br>  {@link com.prirovik.videomaker.api.beans.EntityAes}
 * <br>vnd.mideo.envelope/request-session <br>  {@link com.prirovik.videomaker.api.beans.EntityRsa}
 *
 * <br>Any other entity type is decoded with the fallback class or, when that is not set, with the
 * given {@link TypeToken}.
 */
public class EntityTypeDecoder implements RequestListener {

    /**
     * Nothing in this class sets fallbackClass, so it stays null unless assigned elsewhere, and
     * the typeToken path is used.
     */
    private Class fallbackClass;
    private TypeToken typeToken;

    public <T> EntityTypeDecoder(TypeToken<T> typeToken) {
        this.typeToken = typeToken;
    }

    /**
     * The envelope header takes priority. A known entity-type always wins over both the fallback
     * class and the TypeToken.
     */
    @Override
    public void onComplete(HttpRequest request, HttpResponse response) {
        if (response.getStatusCode() != 200 || response.getBody() == null)
            return;

        // A missing header gives null, and TextUtils.equals(null, literal) is false, so the
        // request falls through to the fallback.
        String type = response.getHeader("entity-type");

        Class clazz;

        if (TextUtils.equals(type, "vnd.mideo.envelope/aes"))
            clazz = EntityAes.class;
        else if (TextUtils.equals(type, "vnd.mideo.envelope/request-session"))
            clazz = EntityRsa.class;
        else
            clazz = null;

        if (clazz != null) {
            // A new JsonResponseDecoder is built per response, so this class holds no decoding
            // state of its own.
            new JsonResponseDecoder(clazz).onComplete(request, response);
            return;
        }

        if (fallbackClass != null)
            new JsonResponseDecoder(fallbackClass).onComplete(request, response);
        else
            new JsonResponseDecoder(typeToken).onComplete(request, response);
    }

}
