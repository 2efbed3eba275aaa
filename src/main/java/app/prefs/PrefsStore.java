package app.prefs;

import android.content.SharedPreferences;

/**
 * Stores instance state into {@link SharedPreferences}, handing out {@link StringPrefs} or
 * {@link BooleanPrefs} objects for single keys.
 */
public abstract class PrefsStore {

    private final SharedPreferences preferences;

    public PrefsStore(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public final SharedPreferences getPreferences() {
        return preferences;
    }

    /**
     * Each call builds a new wrapper that caches nothing and reads the shared preferences on every
     * access.
     */
    protected StringPrefs getStringPrefs(String key, String defaultValue) {
        return new StringPrefs(preferences, key, defaultValue);
    }

    /**
     * Wrappers for the same key therefore always see the same stored value.
     */
    protected BooleanPrefs getBooleanPrefs(String key, boolean defaultValue) {
        return new BooleanPrefs(preferences, key, defaultValue);
    }
}
