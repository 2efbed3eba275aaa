/*
 * Creates the single BackgroundThreadHelper instance on first use and returns that same instance
 * on every later call.
 */
package com.prirovik.videomaker.thread;

import android.content.Context;

public final class ApplicationThreadHelper extends BackgroundThreadHelper {

    private static ApplicationThreadHelper instance;
    private Context context;

    private ApplicationThreadHelper(Context context) {
        this.context = context;
    }

    public static ApplicationThreadHelper createInstance(Context context) {

        // Only the first call builds the instance; later calls ignore their context.
        if (instance == null) {
            // Clear the current value while the instance is created, then put it back
            app.view.ViewFinderRegistry previous = app.view.ViewFinderRegistry.setInstance(null);
            // Only the application context is kept, so the instance never holds the caller's own,
            // possibly shorter-lived, context.
            instance = new ApplicationThreadHelper(context.getApplicationContext());

            instance.initialize();

            app.view.ViewFinderRegistry.setInstance(previous);
        }

        return instance;
    }

    private void initialize() {

    }

}
