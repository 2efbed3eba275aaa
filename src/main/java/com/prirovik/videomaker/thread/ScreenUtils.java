/*
 * Reads screen width, height and status bar height in pixels from a context's resources; width and
 * height share one display metrics lookup.
 */
package com.prirovik.videomaker.thread;

import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return getMetrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return getMetrics(context).heightPixels;
    }

    /**
     * Zero when the system has no status bar height resource.
     */
    public static int getStatusBarHeight(Context context) {
        // The resource is looked up by name in the android package, and getIdentifier gives 0 when
        // none exists.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    private static DisplayMetrics getMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }
}
