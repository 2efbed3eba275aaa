/*
 * Each call posts to a handler on the main looper, so the toast is built there whatever thread
 * called, using the application context rather than a caller's.
 */
package com.prirovik.videomaker.widgets.toast;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.prirovik.videomaker.VideoMakerApplication;

/**
 * Shows a short toast with a string resource from any thread.
 */
public class ToastHelper {
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void show(final int resId) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(VideoMakerApplication.getAppContext(), resId, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
