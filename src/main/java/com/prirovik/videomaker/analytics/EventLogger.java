/*
 * Passes a caller-built custom event straight to the shared Answers instance, adding nothing to
 * it.
 */
package com.prirovik.videomaker.analytics;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

public class EventLogger {
    public static void logEvent(CustomEvent event) {
        Answers.getInstance().logCustom(event);
    }
}
