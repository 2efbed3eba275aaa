/*
 * Robolectric tests of the feedback dialog opened from the home screen. Pressing OK closes the
 * dialog and sends the typed text as a JSON log to a stub API server. The stub is started before
 * each test and stopped after it. Its address is written into AppPreferences so the app posts
 * there. Empty text sends nothing.
 */
package com.prirovik.videomaker.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.prirovik.stubs.server.ApiStubServer;
import com.prirovik.videomaker.MainActivity;
import com.prirovik.videomaker.R;
import com.prirovik.videomaker.preferences.AppPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FeedbackDialogTest {

    private ApiStubServer server;

    @Before
    public void setUp() throws Exception {
        server = ApiStubServer.start();
        // Points the app's server address at the stub before any activity is built.
        new AppPreferences(RuntimeEnvironment.getApplication()).getServerAddress().set(server.baseUrl());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void feedbackFromTheHomeScreenArrivesAsFeedbackLog() throws Exception {
        FeedbackDialog dialog = open("The slideshow music is great");
        dialog.findViewById(R.id.ok).performClick();
        assertFalse(dialog.isShowing());

        // The log arrives after the dialog has closed, so the test waits on the stub's received
        // logs.
        List<String> logs = server.awaitLogs(1, 10000);
        assertEquals(1, logs.size());
        // Each log is a JSON object carrying the type, the text, the app name and the version.
        JsonObject log = JsonParser.parseString(logs.get(0)).getAsJsonObject();
        assertEquals("videomaker.feedback", log.get("type").getAsString());
        assertEquals("The slideshow music is great", log.get("content").getAsString());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.app_name),
                log.get("g_app").getAsString());
        assertEquals("1.3.1.486", log.get("g_version").getAsString());
    }

    @Test
    public void emptyFeedbackSendsNothing() throws Exception {
        FeedbackDialog empty = open("");
        empty.findViewById(R.id.ok).performClick();
        assertFalse(empty.isShowing());
        // A filled one sent afterwards is the only log that arrives.
        open("second").findViewById(R.id.ok).performClick();

        // After the second log arrives, a short extra wait gives any stray send from the empty
        // dialog time to reach the stub before the logs are counted.
        server.awaitLogs(1, 10000);
        Thread.sleep(300);
        List<String> logs = server.getLogs();
        assertEquals(1, logs.size());
        assertTrue(logs.get(0).contains("\"content\":\"second\""));
    }

    /** Opens the dialog from the home screen's Feedback button and types the text. */
    private FeedbackDialog open(String text) {
        // Each call builds a new home activity, so every dialog comes from a fresh screen.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.main_feedback).performClick();
        // The Feedback button shows a FeedbackDialog, read back as the latest dialog Robolectric
        // saw.
        FeedbackDialog dialog = (FeedbackDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.content)).setText(text);
        return dialog;
    }
}
