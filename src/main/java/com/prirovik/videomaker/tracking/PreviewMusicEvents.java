/*
 * Logs a "PreviewMusicFunc" event and maps the source constant to the same Type labels that
 * DeleteVideoEvents uses.
 */
package com.prirovik.videomaker.tracking;

import com.crashlytics.android.answers.CustomEvent;
import com.prirovik.videomaker.analytics.EventLogger;

public class PreviewMusicEvents {
    public static void trackPreviewMusic(String from){

        String key = "Type";
        String value = "";

        CustomEvent event = new CustomEvent("PreviewMusicFunc");
        // FROM_MY_VIDEO gives "MyVideos" and FROM_MERGE gives "Merge"; a null or unrecognized
        // source logs the event without a Type attribute.
        if ("FROM_LOCAL_VIDEO".equals(from)){
            value = "MyLibrary";
            event.putCustomAttribute(key, value);
        }else if ("FROM_MY_VIDEO".equals(from)){
            value = "MyVideos";
            event.putCustomAttribute(key, value);
        }else if ("FROM_PHOTO_VIDEO".equals(from)){
            value = "PhotoVideo";
            event.putCustomAttribute(key, value);
        }else if ("FROM_RECORD".equals(from)){
            value = "ShootVideo";
            event.putCustomAttribute(key, value);
        }else if ("FROM_MERGE".equals(from)){
            value = "Merge";
            event.putCustomAttribute(key, value);
        }
        EventLogger.logEvent(event);

    }
}
