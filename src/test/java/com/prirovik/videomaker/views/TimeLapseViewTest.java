package com.prirovik.videomaker.views;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.prirovik.videomaker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TimeLapseViewTest {

    /**
     * The view reads the wall clock, so the test waits for real seconds to pass.
     */
    private static void wait(TimeLapseView view, long ms) throws InterruptedException {
        Thread.sleep(ms);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void countsSecondsAndLeavesPausedTimeOut() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Inflated as on the record screen, where it gets its handler.
        FrameLayout root = (FrameLayout) LayoutInflater.from(activity).inflate(R.layout.activity_record, null);
        TimeLapseView time = (TimeLapseView) root.findViewById(R.id.record_time);

        time.restart();
        assertEquals("00:00", time.getText().toString());
        wait(time, 1100);
        assertEquals("00:01", time.getText().toString());

        time.pause();
        wait(time, 1100);
        assertEquals("00:01", time.getText().toString());

        time.resume();
        assertEquals("00:01", time.getText().toString());
        wait(time, 1000);
        assertEquals("00:02", time.getText().toString());

        time.restart();
        assertEquals("00:00", time.getText().toString());
    }
}
