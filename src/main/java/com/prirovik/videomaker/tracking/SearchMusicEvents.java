/*
 * Logs a "SearchMusicClick" event with no attributes on each call.
 */
package com.prirovik.videomaker.tracking;

import com.crashlytics.android.answers.CustomEvent;
import com.prirovik.videomaker.analytics.EventLogger;

public class SearchMusicEvents {

    public static void trackSearchMusic(){
        CustomEvent event = new CustomEvent("SearchMusicClick");
        EventLogger.logEvent(event);
    }

}
