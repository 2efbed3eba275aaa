/*
 * Logs an "EditVideoPhotoCount" event whose Type attribute is a bucket for the number of photos
 * edited.
 */
package com.prirovik.videomaker.tracking;

import com.crashlytics.android.answers.CustomEvent;
import com.prirovik.videomaker.analytics.EventLogger;

public class EditPhotoCountEvents {
    /**
     * 0, 1-5  5-10 10-15 More than15
     */
    public static void trackEditPhotoCount(int count){
        String key = "Type";
        String value = "";
        CustomEvent event = new CustomEvent("EditVideoPhotoCount");
        // Upper bounds are inclusive: 5 gives "1-5", 6 gives "5-10", 16 gives "More than 15", and
        // zero or a negative count gives "0".
        if (count<=0){
            value = "0";
            event.putCustomAttribute(key, value);
        } else if (count<=5){
            value = "1-5";
            event.putCustomAttribute(key, value);
        } else if (count<=10){
            value = "5-10";
            event.putCustomAttribute(key, value);
        } else if (count<=15){
            value = "10-15";
            event.putCustomAttribute(key, value);
        } else {
            value = "More than 15";
            event.putCustomAttribute(key, value);
        }

        EventLogger.logEvent(event);
    }
}
