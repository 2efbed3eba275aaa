package com.prirovik.videomaker.thread;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * Builds one shared Gson when the class loads, with the org.joda.time.DateTime adapter registered.
 */
public class GsonHolder {
    private static Gson gson;

    public static Gson getGson() {
        return gson;
    }

    static {
        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapter(org.joda.time.DateTime.class, new DateTimeGsonAdapter());
        gson = builder.create();
    }
}
