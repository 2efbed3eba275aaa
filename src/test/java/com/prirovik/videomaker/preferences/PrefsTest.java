/*
 * Covers the preference wrapper and the apply-or-commit helper. Preferences return defaults until
 * set, and they write to the VideoMakerPreference file under keys such as serverAddress, so a
 * second AppPreferences instance sees the values. A recording proxy around a real editor shows
 * that apply is tried first and that commit is used only after apply throws.
 */
package com.prirovik.videomaker.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import app.prefs.PrefsCompat;

@RunWith(RobolectricTestRunner.class)
public class PrefsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void defaultsUntilSetThenSharedByEveryInstance() {
        AppPreferences prefs = new AppPreferences(context);
        assertEquals("http://prod.server.example/", prefs.getServerAddress().get());
        assertTrue(prefs.getAppFirstOpened().get());
        assertFalse(prefs.getHasReportLocalVideoCount().get());
        assertEquals("", prefs.getSearchHistory().get());

        prefs.getServerAddress().set("http://127.0.0.1:8080/");
        prefs.getAppFirstOpened().set(false);

        // A fresh instance over the same context reads back what prefs wrote.
        AppPreferences other = new AppPreferences(context);
        assertEquals("http://127.0.0.1:8080/", other.getServerAddress().get());
        assertFalse(other.getAppFirstOpened().get());
        assertEquals("http://127.0.0.1:8080/", context
                .getSharedPreferences("VideoMakerPreference", Context.MODE_PRIVATE)
                .getString("serverAddress", null));

        // null removes the key, so the default shows again
        other.getServerAddress().set(null);
        // The removal is made through other and read back through prefs, which shows both
        // instances share one store.
        assertEquals("http://prod.server.example/", prefs.getServerAddress().get());
    }

    @Test
    public void applyIsUsedAndCommitTakesOverWhenApplyFails() {
        SharedPreferences shared = context.getSharedPreferences("PrefsTest", Context.MODE_PRIVATE);
        List<String> calls = new ArrayList<>();

        // With applyFails false, apply succeeds, so commit is never called and the value is
        // stored.
        PrefsCompat.applyOrCommit(recording(shared.edit().putString("k", "applied"), calls, false));
        assertEquals("[apply]", calls.toString());
        assertEquals("applied", shared.getString("k", null));

        calls.clear();
        // With applyFails true, apply is recorded and then throws IllegalStateException; the
        // helper must fall back to commit, which stores the second value.
        PrefsCompat.applyOrCommit(recording(shared.edit().putString("k", "committed"), calls, true));
        assertEquals("[apply, commit]", calls.toString());
        assertEquals("committed", shared.getString("k", null));
    }

    /** An editor that records apply/commit and, if asked, fails in apply(). */
    private static SharedPreferences.Editor recording(final SharedPreferences.Editor real,
                                                      final List<String> calls, final boolean applyFails) {
        // A dynamic proxy implements Editor, logs apply and commit by name and forwards every
        // call, putString included, to the real editor. The throw comes before forwarding, so the
        // failed apply never reaches the real editor.
        return (SharedPreferences.Editor) Proxy.newProxyInstance(PrefsTest.class.getClassLoader(),
                new Class<?>[]{SharedPreferences.Editor.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        if (method.getName().equals("apply") || method.getName().equals("commit")) {
                            calls.add(method.getName());
                            if (applyFails && method.getName().equals("apply")) {
                                throw new IllegalStateException("apply unavailable");
                            }
                        }
                        return method.invoke(real, args);
                    }
                });
    }
}
