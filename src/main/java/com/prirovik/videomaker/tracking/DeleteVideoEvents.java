/*
 * Logs a "DeleteVideoFuncClick" analytics event and maps the source constant to a readable Type
 * label; each constant is compared with equals on the literal, so a null argument matches no
 * branch.
 */
package com.prirovik.videomaker.tracking;

import com.crashlytics.android.answers.CustomEvent;
import com.prirovik.videomaker.analytics.EventLogger;

public class DeleteVideoEvents {
    /**
     * MyLibrary
     * MyVideos
     * PhotoVideo
     * ShootVideo
     * Merge
     */
    public static void trackDeleteVideo(String deleteVideoType){
        String key = "Type";
        String value = "";

        CustomEvent event = new CustomEvent("DeleteVideoFuncClick");
        // For example FROM_RECORD gives Type "ShootVideo"; a null or unknown source still logs the
        // event, only without any Type attribute.
        if ("FROM_LOCAL_VIDEO".equals(deleteVideoType)){
            value = "MyLibrary";
            event.putCustomAttribute(key, value);
        }else if ("FROM_MY_VIDEO".equals(deleteVideoType)){
            value = "MyVideos";
            event.putCustomAttribute(key, value);
        }else if ("FROM_PHOTO_VIDEO".equals(deleteVideoType)){
            value = "PhotoVideo";
            event.putCustomAttribute(key, value);
        }else if ("FROM_RECORD".equals(deleteVideoType)){
            value = "ShootVideo";
            event.putCustomAttribute(key, value);
        }else if ("FROM_MERGE".equals(deleteVideoType)){
            value = "Merge";
            event.putCustomAttribute(key, value);
        }
        EventLogger.logEvent(event);

    }
}
