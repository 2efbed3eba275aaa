/*
 * Carries the common fields attached to every log sent by the app: device id, app name and
 * version, platform, locale, distribution channel, device model and API level. All fields are
 * filled once in the constructor and are read-only afterwards. The class is Serializable, and its
 * subclasses add event-specific fields.
 */
package com.prirovik.videomaker.api.beans;

import android.content.Context;
import android.os.Build;

import com.prirovik.videomaker.R;
import com.prirovik.videomaker.VideoMakerApplication;

import java.io.Serializable;

public class BaseLog implements Serializable {
    private String g_userid;
    private boolean g_prod;
    private String g_version;
    private String g_app;
    private String g_language;
    private String g_platform;
    private String g_country;
    private String g_channel;
    private String g_model;
    private int g_apilevel;

    public BaseLog() {
        // The constructor needs the application to be initialized, because it reads the static
        // context and the ANDROID_ID.
        Context context = VideoMakerApplication.getAppContext();
        g_userid = VideoMakerApplication.getAndroidId();
        g_prod = true;
        g_version = "1.3.1.486";
        g_app = context.getResources().getString(R.string.app_name);
        // Language and country come from the configuration locale at construction time, so a log
        // keeps the locale that was active when it was created.
        g_language = context.getResources().getConfiguration().locale.getLanguage();
        g_platform = context.getResources().getString(R.string.platform);
        g_country = context.getResources().getConfiguration().locale.getCountry();
        g_channel = context.getResources().getString(R.string.channel_google_play);
        g_model = Build.MODEL;
        g_apilevel = Build.VERSION.SDK_INT;

    }

    public boolean isG_prod() {
        return g_prod;
    }

    public String getG_userid() {
        return g_userid;
    }

    public String getG_platform() {
        return g_platform;
    }

    public String getG_version() {
        return g_version;
    }

    public String getG_country() {
        return g_country;
    }

    public String getG_language() {
        return g_language;
    }

    public String getG_app() {
        return g_app;
    }

    public String getG_channel() {
        return g_channel;
    }

    public String getG_model() {
        return g_model;
    }

    public int getG_apilevel() {
        return g_apilevel;
    }
}
