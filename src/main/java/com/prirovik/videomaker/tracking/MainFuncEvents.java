/*
 * Each method logs a "MainFuncClick" analytics event with a fixed Type value naming the chosen
 * action: PickUpMusic, ShootFirst, Videos or PickPhoto.
 */
package com.prirovik.videomaker.tracking;

import com.crashlytics.android.answers.CustomEvent;
import com.prirovik.videomaker.analytics.EventLogger;

public class MainFuncEvents {

    /**
     * All four methods share the event name and key and differ only in the value, so a new action
     * needs another method with its own value.
     */
    public static void pickUpMusic(){
        String key = "Type";
        String value = "PickUpMusic";
        CustomEvent event = new CustomEvent("MainFuncClick");
        event.putCustomAttribute(key, value);
        EventLogger.logEvent(event);
    }

    public static void shootFirst(){
        String key = "Type";
        String value = "ShootFirst";
        CustomEvent event = new CustomEvent("MainFuncClick");
        event.putCustomAttribute(key, value);
        EventLogger.logEvent(event);
    }
    public static void videos(){
        String key = "Type";
        String value = "Videos";
        CustomEvent event = new CustomEvent("MainFuncClick");
        event.putCustomAttribute(key, value);
        EventLogger.logEvent(event);
    }
    public static void pickPhoto(){
        String key = "Type";
        String value = "PickPhoto";
        CustomEvent event = new CustomEvent("MainFuncClick");
        event.putCustomAttribute(key, value);
        EventLogger.logEvent(event);
    }
}
