package com.prirovik.videomaker.tracking;

import com.crashlytics.android.answers.CustomEvent;
import com.prirovik.videomaker.analytics.EventLogger;

public class PreviewMusicEvents {
    /**
     * Same source-to-label mapping as DeleteVideoEvents; unknown or null types get no attribute.
     */
    public static void trackPreviewMusic(String musicType){

        String key = "Type";
        String value = "";

        CustomEvent event = new CustomEvent("PreviewMusicFunc");
        if ("FROM_LOCAL_VIDEO".equals(musicType)){
            value = "MyLibrary";
            event.putCustomAttribute(key, value);
        }else if ("FROM_MY_VIDEO".equals(musicType)){
            value = "MyVideos";
            event.putCustomAttribute(key, value);
        }else if ("FROM_PHOTO_VIDEO".equals(musicType)){
            value = "PhotoVideo";
            event.putCustomAttribute(key, value);
        }else if ("FROM_RECORD".equals(musicType)){
            value = "ShootVideo";
            event.putCustomAttribute(key, value);
        }else if ("FROM_MERGE".equals(musicType)){
            value = "Merge";
            event.putCustomAttribute(key, value);
        }
        EventLogger.logEvent(event);

    }
}
