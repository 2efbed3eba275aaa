/*
 * Logs a "ShareVideoFuncClick" event with no attributes on each call.
 */
package com.prirovik.videomaker.tracking;

import com.crashlytics.android.answers.CustomEvent;
import com.prirovik.videomaker.analytics.EventLogger;

public class ShareVideoEvents {
    public static void trackShareVideo(){
        CustomEvent event = new CustomEvent("ShareVideoFuncClick");
        EventLogger.logEvent(event);
    }
}
