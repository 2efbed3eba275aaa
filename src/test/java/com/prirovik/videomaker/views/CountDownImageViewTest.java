/*
 * Robolectric tests of the countdown view. Making it visible starts a countdown of setMax steps,
 * one second each, on the main looper. When the countdown ends, the view hides itself and calls
 * its listener once. Hiding the view before the end stops it with no callback. finishedAt records
 * the uptime clock at each callback so the duration can be measured on the looper's clock.
 */
package com.prirovik.videomaker.views;

import android.app.Activity;
import android.os.SystemClock;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

@RunWith(RobolectricTestRunner.class)
public class CountDownImageViewTest {

    private CountDownImageView countDown;
    private final List<Long> finishedAt = new ArrayList<>();

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        countDown = new CountDownImageView(activity);
        // The view starts GONE before it is attached, so the later change to VISIBLE is what
        // starts the count.
        countDown.setVisibility(View.GONE);
        activity.setContentView(countDown);
        countDown.setListener(new CountDownListener() {
            @Override
            public void onCountDownFinished(CountDownImageView v) {
                finishedAt.add(SystemClock.uptimeMillis());
            }
        });
    }

    @Test
    public void showingCountsDownOneSecondPerNumberThenHidesAndTellsOnce() {
        countDown.setMax(3);
        long start = SystemClock.uptimeMillis();
        countDown.setVisibility(View.VISIBLE);
        // Showing it again while it runs does not start it over.
        countDown.setVisibility(View.VISIBLE);

        // Runs the looper's queued work, including the delayed ticks.
        shadowOf(getMainLooper()).idle();

        assertEquals(1, finishedAt.size());
        long took = finishedAt.get(0) - start;
        // With max 3 at one second per number, the finish lands 3000 to 3999 ms after the start.
        assertTrue("took " + took, took >= 3000 && took < 4000);
        assertEquals(View.GONE, countDown.getVisibility());
    }

    @Test
    public void hidingStopsItWithoutTelling() {
        countDown.setMax(3);
        countDown.setVisibility(View.VISIBLE);
        // Hidden before the looper runs, so no tick fires and the listener is never called.
        countDown.setVisibility(View.GONE);

        shadowOf(getMainLooper()).idle();

        assertEquals(0, finishedAt.size());
    }

    @Test
    public void aTimeLapseViewMadeInCodeStartsCountingWhenShown() {
        // A TimeLapseView built from code without layout attributes. Showing it must set its text
        // to the starting "00:00", and hiding it afterwards stops it.
        TimeLapseView timeLapse = new TimeLapseView(countDown.getContext());
        timeLapse.setVisibility(View.GONE);
        ((Activity) countDown.getContext()).setContentView(timeLapse);
        timeLapse.setVisibility(View.VISIBLE);
        assertEquals("00:00", timeLapse.getText().toString());
        timeLapse.setVisibility(View.GONE);
    }
}
