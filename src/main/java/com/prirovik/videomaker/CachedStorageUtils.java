/*
 * Creates one StorageUtils instance on first use and keeps it in a static field. The instance is
 * built from the application context, so the static field never holds an Activity. Later calls
 * return the cached object and ignore their context argument.
 */
package com.prirovik.videomaker;

import android.content.Context;

public final class CachedStorageUtils extends StorageUtils {
    private static CachedStorageUtils instance;

    private Context appContext;
    private CachedStorageUtils(final Context appContext) {
        this.appContext = appContext;
    }
    public static CachedStorageUtils createInstance(Context context) {
        if (instance == null) {
            // the registered instance is cleared while this one is built, then restored
            app.view.ViewFinderRegistry previous = app.view.ViewFinderRegistry.setInstance(null);
            instance = new CachedStorageUtils(context.getApplicationContext());
            instance.initialize();
            app.view.ViewFinderRegistry.setInstance(previous);
        }
        return instance;
    }

    private void initialize() {
    }
}
