// Stand-in for the Facebook SDK's AppEventsLogger, which cannot run under Robolectric: counts activations.
package com.facebook.appevents;

import android.content.Context;

public class AppEventsLogger {
    private static int activeCount;

    public static void activateApp(Context context) {
        activeCount++;
    }

    public static void deactivateApp(Context context) {
        activeCount--;
    }
}
