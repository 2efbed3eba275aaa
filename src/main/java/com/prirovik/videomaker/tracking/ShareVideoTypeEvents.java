/*
 * Logs a "ShareVideoType" event whose Type attribute is the caller's string passed through
 * unchanged, with no mapping or check.
 */
package com.prirovik.videomaker.tracking;

import com.crashlytics.android.answers.CustomEvent;
import com.prirovik.videomaker.analytics.EventLogger;

public class ShareVideoTypeEvents {

    public static void trackShareVideoType(String type) {
        String key = "Type";
        String value = type;
        // Crashlytics Answers custom event
        CustomEvent event = new CustomEvent("ShareVideoType");
        event.putCustomAttribute(key, value);
        EventLogger.logEvent(event);
    }
}
