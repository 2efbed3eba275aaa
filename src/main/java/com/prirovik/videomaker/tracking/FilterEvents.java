/*
 * Logs a "FilterFunc" analytics event with no attributes each time it is called.
 */
package com.prirovik.videomaker.tracking;

import com.crashlytics.android.answers.CustomEvent;
import com.prirovik.videomaker.analytics.EventLogger;

public class FilterEvents {
    public static void trackFilter(){
        CustomEvent event = new CustomEvent("FilterFunc");
        EventLogger.logEvent(event);
    }
}
