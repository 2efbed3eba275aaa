/*
 * Robolectric tests of the share screen, which is launched with a VIDEO_PATH extra and shows a
 * grid of share targets. The grid holds one entry per installed package it knows plus a trailing
 * "Others" entry. A tap on a named target sends the video straight to that package, while "Others"
 * wraps the send in a system chooser. Packages must be installed through the shadow package
 * manager before `launch()`, because the grid only reflects packages present when the activity is
 * set up. The close button finishes the screen.
 */
package com.prirovik.videomaker.share;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.widget.GridView;
import android.widget.TextView;

import com.prirovik.videomaker.R;
import com.prirovik.videomaker.preferences.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

    private static final String VIDEO = "/sdcard/DCIM/videoMaker/clip.mp4";

    /**
     * Registers each name as a bare PackageInfo with Robolectric's package manager, which is all
     * the activity needs to count the package as installed.
     */
    private static void install(String... packageNames) {
        for (String packageName : packageNames) {
            PackageInfo info = new PackageInfo();
            info.packageName = packageName;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        }
    }

    /**
     * setup() runs the full create-start-resume lifecycle, so the grid is filled when this
     * returns.
     */
    private static ShareActivity launch() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class);
        intent.putExtra("VIDEO_PATH", VIDEO);
        return Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
    }

    private static List<String> targetNames(GridView grid) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // A null convertView makes the adapter inflate a fresh row for each position; the
            // label is read from that row.
            TextView name = (TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.name);
            names.add(name.getText().toString());
        }
        return names;
    }

    @Test
    public void listsTheInstalledTargetsInOrderAndOthersAlways() {
        // With nothing installed, only the catch-all entry is listed.
        assertEquals(Arrays.asList("Others"), targetNames((GridView) launch().findViewById(R.id.share_grid)));

        // The packages are installed in a mixed order, and the expected list shows the grid keeps
        // its own fixed order rather than install order.
        install("com.google.android.youtube", "com.whatsapp", "com.facebook.katana", "com.instagram.android", "com.facebook.orca");
        assertEquals(Arrays.asList("Facebook", "Messenger", "Instagram", "WhatsApp", "YouTube", "Others"),
                targetNames((GridView) launch().findViewById(R.id.share_grid)));
    }

    @Test
    public void aTapSendsTheVideoToThatApp() {
        install("com.whatsapp");
        ShareActivity activity = launch();
        GridView grid = (GridView) activity.findViewById(R.id.share_grid);
        // The share flag starts false because Robolectric gives each test fresh preferences.
        assertFalse(new AppPreferences(activity).getShareClicked().get());

        // Only one package is installed, so position 0 is its target and position 1 is "Others".
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("video/*", sent.getType());
        assertEquals("com.whatsapp", sent.getPackage());
        assertEquals(Uri.fromFile(new File(VIDEO)), sent.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(new AppPreferences(activity).getShareClicked().get());

        // The catch-all entry produces an ACTION_CHOOSER whose inner SEND has no package, so the
        // user picks the app.
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent others = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, others.getAction());
        assertEquals(null, others.getPackage());
        assertEquals(Uri.fromFile(new File(VIDEO)), others.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void closeFinishes() {
        ShareActivity activity = launch();
        activity.findViewById(R.id.share_close).performClick();
        assertTrue(activity.isFinishing());
    }
}
