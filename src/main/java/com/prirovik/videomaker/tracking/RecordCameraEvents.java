/*
 * Logs "RecordCameraDirectionFunc" with Type "Front" or "Back", one method for each camera
 * direction and a fresh event on every call.
 */
package com.prirovik.videomaker.tracking;

import com.crashlytics.android.answers.CustomEvent;
import com.prirovik.videomaker.analytics.EventLogger;

public class RecordCameraEvents {
    public static void trackFront(){
        CustomEvent event = new CustomEvent("RecordCameraDirectionFunc");
        String key = "Type";
        String value = "Front";
        event.putCustomAttribute(key, value);
        EventLogger.logEvent(event);
    }
    public static void trackBack(){
        CustomEvent event = new CustomEvent("RecordCameraDirectionFunc");
        String key = "Type";
        String value = "Back";
        event.putCustomAttribute(key, value);
        EventLogger.logEvent(event);
    }
}
