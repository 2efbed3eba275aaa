/*
 * Gives static access to two handlers on one shared instance. One serves the thread that created
 * the instance, the other a dedicated background thread. Tasks posted to the background handler
 * run one at a time, in order, on that thread.
 */
package com.prirovik.videomaker.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.prirovik.videomaker.VideoMakerApplication;

public class BackgroundThreadHelper {
    /**
     * The no-argument Handler binds to the constructing thread's looper, which belongs to
     * whichever thread first calls getInstance. It is the main thread only if that first call
     * happens there, and constructing on a thread without a looper throws.
     */
    private Handler mainHandler = new Handler();
    private HandlerThread backgroundThread = new HandlerThread("BackgroundThreadHelper");
    private Looper backgroundLooper;
    private Handler backgroundHandler;

    protected BackgroundThreadHelper() {
        backgroundThread.start();
        // getLooper waits until the started thread has prepared its looper, so the handler below
        // is built on a live looper.
        backgroundLooper = backgroundThread.getLooper();
        backgroundHandler = new Handler(backgroundLooper);
    }

    public static void runOnMainThread(Runnable runnable) {
        getInstance().mainHandler.post(runnable);
    }

    public static void runInBackground(Runnable runnable) {
        getInstance().backgroundHandler.post(runnable);
    }

    public static BackgroundThreadHelper getInstance() {
        // Every static helper goes through this, so the first use of any of them creates the
        // shared instance and its thread.
        return ApplicationThreadHelper.createInstance(VideoMakerApplication.getInstance());
    }

    public static boolean isMainThread() {
        return Thread.currentThread() == Looper.getMainLooper().getThread();
    }

    public static Handler getMainHandler() {
        return getInstance().mainHandler;
    }

    public static Handler getBackgroundHandler() {
        return getInstance().backgroundHandler;
    }

}
