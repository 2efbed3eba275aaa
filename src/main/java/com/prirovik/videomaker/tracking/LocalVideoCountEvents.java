/*
 * Reports a bucket of the local video count as a "LocalVideoCountFunc" event only once; a stored
 * preference flag makes later calls return early while it stays set.
 */
package com.prirovik.videomaker.tracking;

import com.crashlytics.android.answers.CustomEvent;
import com.prirovik.videomaker.VideoMakerApplication;
import com.prirovik.videomaker.preferences.AppPreferences;
import com.prirovik.videomaker.analytics.EventLogger;

public class LocalVideoCountEvents {

    /**
     * 0  1-5  More than5
     */
    public static void trackLocalVideoCount(int count){

        AppPreferences mPreferences = new AppPreferences(VideoMakerApplication.getAppContext());
        if (mPreferences.getHasReportLocalVideoCount().get()){
            return;
        }
        String key = "Type";
        String value = "";

        // For example 0 gives "0", 3 gives "1-5" and 6 gives "More than 5"; a negative count also
        // falls to the "1-5" branch.
        if (count == 0){
            value = "0";
            CustomEvent event = new CustomEvent("LocalVideoCountFunc");
            event.putCustomAttribute(key, value);
            EventLogger.logEvent(event);
        } else if (count>5){
            value = "More than 5";
            CustomEvent event = new CustomEvent("LocalVideoCountFunc");
            event.putCustomAttribute(key, value);
            EventLogger.logEvent(event);
        }else {
            value = "1-5";
            CustomEvent event = new CustomEvent("LocalVideoCountFunc");
            event.putCustomAttribute(key,value);
            EventLogger.logEvent(event);
        }
        // The flag is set only after logging, so it is not set if logging throws.
        mPreferences.getHasReportLocalVideoCount().set(true);

    }
}
