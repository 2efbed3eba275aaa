/*
 * Logs "RecordWithMusicTypeFunc" with Type Music, Dubs or Local, depending on which method is
 * called, and builds a new event on every call.
 */
package com.prirovik.videomaker.tracking;

import com.crashlytics.android.answers.CustomEvent;
import com.prirovik.videomaker.analytics.EventLogger;

public class RecordMusicTypeEvents {
    public static void trackMusic(){
        CustomEvent event = new CustomEvent("RecordWithMusicTypeFunc");
        String key = "Type";
        String value = "Music";
        event.putCustomAttribute(key, value);
        EventLogger.logEvent(event);
    }
    public static void trackDubs(){
        CustomEvent event = new CustomEvent("RecordWithMusicTypeFunc");
        String key = "Type";
        String value = "Dubs";
        event.putCustomAttribute(key, value);
        EventLogger.logEvent(event);
    }
    public static void trackLocal(){
        CustomEvent event = new CustomEvent("RecordWithMusicTypeFunc");
        String key = "Type";
        String value = "Local";
        event.putCustomAttribute(key, value);
        EventLogger.logEvent(event);
    }
}
