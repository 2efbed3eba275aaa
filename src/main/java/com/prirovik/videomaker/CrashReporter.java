/*
 * Sends errors raised through ErrorReporter to Crashlytics as logged, non-fatal exceptions.
 * onError also prints the stack trace locally, while onReport only logs it to Crashlytics.
 */
package com.prirovik.videomaker;

import com.crashlytics.android.Crashlytics;
import com.prirovik.zenutilis.error.ErrorListener;

public class CrashReporter implements ErrorListener {

    @Override
    public void onError(final Exception error) {
        error.printStackTrace();
        Crashlytics.getInstance().core.logException(error);
    }

    @Override
    public void onReport(final Exception error) {
        Crashlytics.getInstance().core.logException(error);
    }
}
