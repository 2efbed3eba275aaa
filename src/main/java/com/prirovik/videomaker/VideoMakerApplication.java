/*
 * Holds the process-wide application instance and starts shared services when the app is created.
 * onCreate sets the static instance before anything else, because the logger, error reporter,
 * analytics and fonts are configured right after it, and code such as AnalyticsInitializer reaches
 * the context through getAppContext. Also lazily reads and caches the device's ANDROID_ID.
 */
package com.prirovik.videomaker;

import android.app.Application;
import android.content.Context;
import android.provider.Settings;

import com.prirovik.videomaker.events.Bus;
import com.prirovik.videomaker.thread.BackgroundThreadHelper;
import com.prirovik.zenutilis.SLogger;
import com.prirovik.zenutilis.error.ErrorReporter;

public class VideoMakerApplication  extends Application {
    /**
     * Set in initLibraries during onCreate; until then getInstance returns null and getAppContext
     * throws a NullPointerException.
     */
    public static VideoMakerApplication instance;
    public static String publicKey="MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC0DumbupPe5qzgkZ/zn70EINA9SLK3AkeBvL7hnmQCZeVtohP/bAuG46NMEv0QLXc0RqibFcEXMAq12gl73+/qwefOzhHsyIT5tQI+ttOlshM0DQEr63Izl86TIsmrI9GVYttPsKmjjT2tHWp9v/GrA1KWJAUoj1E/xWGYRmmm9QIDAQAB";
    private static String androidId;

    public static VideoMakerApplication getInstance() {
        return instance;
    }
    public static VideoMakerApplication getAppInstance() {
        return getInstance();
    }
    public static Context getAppContext() {
        return getAppInstance().getApplicationContext();
    }

    public static String getAndroidId() {
        // The lookup runs once per process; the first non-null result, or the fallback, is reused
        // afterwards.
        if (androidId == null) {
            try {
                androidId = Settings.Secure.getString(getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
                // A null result or any exception from the settings lookup yields the same fixed
                // fallback value, so callers never get null.
                if (androidId == null) {
                    androidId = "0000000000000000";
                }
            } catch (Exception ex) {
                androidId = "0000000000000000";
            }
        }

        return androidId;
    }

    @Override
     public void onCreate() {
        super.onCreate();
        initLibraries();
    }

    private void initLibraries() {
        // This must come first, because AnalyticsInitializer and later setup read getAppContext.
        instance = this;
        SLogger.configure(getPackageName(), true);
        BackgroundThreadHelper.getInstance();
        // From here on, errors passed to ErrorReporter reach Crashlytics through CrashReporter.
        ErrorReporter.setListener(new CrashReporter());

        initBus();
        AnalyticsInitializer.init();
        initFonts();
    }

    private void initBus() {
        Bus.getInstance();
    }

    /**
     * Protected so a subclass can replace the default font. Views pick up a different font through
     * the fontPath attribute.
     */
    protected void initFonts() {
        uk.co.chrisjenx.calligraphy.CalligraphyConfig.initDefault(new uk.co.chrisjenx.calligraphy.CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/Lato-Regular.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build()
        );
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // A no-op hook that subclasses can override to run code as soon as the base context
        // exists, which is before onCreate.
        onBaseContextAttached();
    }
    protected void onBaseContextAttached() {
    }

}
