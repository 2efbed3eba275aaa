/*
 * Checks the start-up wiring done by VideoMakerApplication under Robolectric. It must be the
 * application object, ErrorReporter must forward to the crash library's core, and the app Bus must
 * be the default EventBus. The default font must be set, and SLogger output must reach the Android
 * log under a tag built from the package.
 */
package com.prirovik.videomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.crashlytics.android.Crashlytics;
import com.prirovik.videomaker.events.Bus;
import com.prirovik.zenutilis.SLogger;
import com.prirovik.zenutilis.error.ErrorReporter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import de.greenrobot.event.EventBus;
import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

@RunWith(RobolectricTestRunner.class)
public class VideoMakerApplicationTest {

    @Test
    public void startUpSetsErrorListenerBusAndFont() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof VideoMakerApplication);
        // getInstance must return the very Application object Robolectric created, not a copy.
        assertSame(RuntimeEnvironment.getApplication(), VideoMakerApplication.getInstance());

        Exception error = new IllegalStateException("reported");
        ErrorReporter.report(error);
        // core.logged is read directly: the reported exception itself must be stored there.
        assertTrue(Crashlytics.getInstance().core.logged.contains(error));

        // Both calls must give the same object, so posting through either reaches the same
        // subscribers.
        assertSame(Bus.getInstance(), EventBus.getDefault());
        assertEquals("fonts/Lato-Regular.ttf", CalligraphyConfig.get().getFontPath());
        assertEquals(R.attr.fontPath, CalligraphyConfig.get().getAttrId());
    }

    @Test
    public void startUpTurnsLoggingOn() {
        SLogger.logInfo("started %d", 1);
        // The message is looked up under this exact tag, and the last entry is taken because
        // start-up may have logged earlier under it.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("slogger/com.prirovik.videomaker/nullTag");
        assertEquals("started 1", logs.get(logs.size() - 1).msg);
    }
}
