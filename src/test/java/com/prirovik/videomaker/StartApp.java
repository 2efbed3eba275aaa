/*
 * Boots the app under Robolectric outside the normal tests. Runtime permissions are granted up
 * front, and the API server is started and its base URL written into AppPreferences before any
 * activity can read it. The activity the manifest marks as launcher is then resolved and started.
 * Its visible view tree is printed depth first, one line per view, with class, resource entry name
 * and text.
 */
package com.prirovik.videomaker;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirovik.stubs.server.ApiStubServer;
import com.prirovik.videomaker.preferences.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the program in its host: the Application as the manifest declares it, the API stand-in
 * (with the server address pointed at it), then the launcher activity, and prints the screen.
 * Run with the README's start command; not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.CAMERA", "android.permission.RECORD_AUDIO",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        System.out.println("Started " + app.getClass().getName());
        // The address must be stored before the launcher activity starts, so its first requests
        // reach this server.
        ApiStubServer server = ApiStubServer.start();
        new AppPreferences(app).getServerAddress().set(server.baseUrl());
        System.out.println("API stand-in at " + server.baseUrl());

        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        // If several activities are declared as launchers, only the first match is used.
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launcher, 0);
        if (found.isEmpty()) {
            System.out.println("No launcher activity: the Application alone was started.");
            return;
        }
        launcher.setClassName(app, found.get(0).activityInfo.name);
        // asSubclass throws ClassCastException if the declared name is not an Activity.
        Class<? extends Activity> type = Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, launcher).setup().get();
        // Idling the main looper runs whatever the activity posted during setup, so the printed
        // screen reflects it.
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        System.out.println("Screen of " + activity.getClass().getName() + ":");
        print(activity.getWindow().getDecorView(), "  ");
    }

    private static void print(View view, String indent) {
        // Views that are invisible or gone are skipped together with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only ids whose top byte is 0x7f, the app's own resources, are looked up by name.
        // Framework ids (0x01...) and small generated ids print without a name, so
        // getResourceEntryName is never asked for one it cannot resolve.
        String id = view.getId() > 0 && view.getId() >>> 24 == 0x7f
                ? view.getResources().getResourceEntryName(view.getId()) : "";
        // The instanceof check also matches subclasses such as Button, so button labels are
        // printed too.
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + (id.isEmpty() ? "" : " #" + id) + text);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
