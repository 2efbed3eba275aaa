/*
 * Drives MainActivity through Robolectric. Each test builds and fully starts a fresh activity with
 * launch, clicks views by id and inspects what the shadow activity recorded: started intents,
 * requested permissions or shown dialogs. The red-dot test relies on AppPreferences keeping the
 * first click across activity instances within one test. The permission tests either grant storage
 * through the shadow application and feed the result back through onRequestPermissionsResult, or
 * lower Build.VERSION.SDK_INT so that no runtime request is made.
 */
package com.prirovik.videomaker;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.prirovik.videomaker.preferences.AppPreferences;
import com.prirovik.videomaker.videos.VideosActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity launch() {
        // setup drives the activity through create, start, post-create, resume and visible, so
        // views are inflated and listeners attached before any click.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        return controller.get();
    }

    @Test
    public void showsTheSixButtonsWithTheirLabels() {
        MainActivity activity = launch();
        int[] ids = {R.id.main_pick_up_music, R.id.main_shoot_first, R.id.main_videos,
                R.id.main_pick_photo, R.id.main_rate_us, R.id.main_feedback};
        String[] labels = {"Pick up music", "Shoot first", "Videos", "Pick photo", "Rate us", "Feedback"};
        // ids and labels are parallel arrays: index i of one belongs to index i of the other.
        for (int i = 0; i < ids.length; i++) {
            TextView button = (TextView) activity.findViewById(ids[i]);
            assertEquals(View.VISIBLE, button.getVisibility());
            assertEquals(labels[i], button.getText().toString());
        }
    }

    @Test
    public void pickUpMusicRedDotShowsUntilFirstClick() {
        MainActivity activity = launch();
        View redDot = activity.findViewById(R.id.main_pick_up_music_red_dot);
        assertEquals(View.VISIBLE, redDot.getVisibility());

        activity.findViewById(R.id.main_pick_up_music).performClick();
        assertEquals(View.GONE, redDot.getVisibility());
        // A second, fresh activity also hides the dot, so the click must be read back from stored
        // preferences and not from the first activity's views.
        assertEquals(View.GONE, launch().findViewById(R.id.main_pick_up_music_red_dot).getVisibility());
        assertEquals(true, new AppPreferences(activity).getPickUpClicked().get());
    }

    @Test
    public void videosOpensAfterStoragePermissionIsGranted() {
        MainActivity activity = launch();
        activity.findViewById(R.id.main_videos).performClick();
        // Not granted yet: only the system's permission request is started.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS",
                shadowOf(activity).getNextStartedActivity().getAction());
        // getNextStartedActivity consumes the queue, so null here proves the click started nothing
        // besides the permission request.
        assertNull(shadowOf(activity).getNextStartedActivity());
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked[0]);

        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Result 0 is PackageManager.PERMISSION_GRANTED, and the request code is the one the
        // activity itself used, so its handler recognises the reply.
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode,
                asked, new int[]{0});
        assertEquals(VideosActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Granted: the next click opens Videos at once.
        activity.findViewById(R.id.main_videos).performClick();
        assertEquals(VideosActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rateUsOpensTheStorePage() {
        MainActivity activity = launch();
        activity.findViewById(R.id.main_rate_us).performClick();
        // The click shows a confirmation dialog first; nothing is started until its ok button is
        // pressed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(true, dialog.isShowing());

        dialog.findViewById(R.id.ok).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The intent must view the store page for the app's own package, and the dialog must be
        // closed once the intent is sent.
        assertEquals("https://play.google.com/store/apps/details?id=com.prirovik.videomaker", intent.getDataString());
        assertEquals(false, dialog.isShowing());
    }

    @Test
    public void videosOpensAtOnceBeforeAndroidM() {
        MainActivity activity = launch();
        // SDK_INT is changed for the whole process; finally sets it back to 35 even if the click
        // throws, so later tests do not run as API 22.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 22);
        try {
            // Before Android M the storage permission comes with the install.
            activity.findViewById(R.id.main_videos).performClick();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        }
        assertEquals(VideosActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
