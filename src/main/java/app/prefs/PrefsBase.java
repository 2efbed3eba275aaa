/*
 * Holds the preferences object and key shared by single-key wrappers; subclasses build edits with
 * edit() and persist them with apply(), which delegates to PrefsCompat.
 */
package app.prefs;

import android.content.SharedPreferences;

/**
 * Implements common preferences behaviour.
 */
public abstract class PrefsBase {

    protected final SharedPreferences preferences;
    protected final String key;

    public PrefsBase(SharedPreferences preferences, String key) {
        this.preferences = preferences;
        this.key = key;
    }

    protected SharedPreferences.Editor edit() {
        return preferences.edit();
    }

    protected final void apply(SharedPreferences.Editor editor) {
        PrefsCompat.applyOrCommit(editor);
    }
}
