/*
 * Starts the crash-reporting and analytics SDKs for the whole app. init builds a throwaway
 * instance and chains the three private setup methods, each of which returns this. Every step
 * reads VideoMakerApplication.getAppContext, so init must run only after the application instance
 * has been set.
 */
package com.prirovik.videomaker;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.ndk.CrashlyticsNdk;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.flurry.android.FlurryAgent;

public class AnalyticsInitializer {

    public static void init() {
        new AnalyticsInitializer()
                .initCrashlytics()
                .initFacebook()
                .initFlurry();
    }

    private AnalyticsInitializer initFlurry() {
        // Flurry's own logging is switched off, and the agent is built against the application
        // context.
        new FlurryAgent.Builder()
                .withLogEnabled(false)
                .build(VideoMakerApplication.getAppContext(), "YOUR_FLURRY_API_KEY");
        return this;
    }

    private AnalyticsInitializer initCrashlytics() {
        // Fabric registers both the Java and the NDK Crashlytics kits, so crashes in native code
        // are reported as well.
        io.fabric.sdk.android.Fabric.with(VideoMakerApplication.getAppContext(), new Crashlytics(), new CrashlyticsNdk());
        return this;
    }

    private AnalyticsInitializer initFacebook() {

        FacebookSdk.sdkInitialize(VideoMakerApplication.getAppContext());
        AppEventsLogger.activateApp(VideoMakerApplication.getAppContext());
        return this;
    }


}
