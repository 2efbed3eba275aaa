/*
 * Wraps one String key of SharedPreferences: reads fall back to a stored or caller-given default,
 * and writes go through PrefsBase.apply.
 */
package app.prefs;

import android.content.SharedPreferences;

/**
 * Abstraction for a single preference defined as a {@link String}.
 */
public final class StringPrefs extends PrefsBase {

    private final String defaultValue;

    StringPrefs(SharedPreferences preferences, String key, String defaultValue) {
        super(preferences, key);
        this.defaultValue = defaultValue;
    }

    public String getValue() {
        return getValue(defaultValue);
    }

    /**
     * The given default is returned only when no value is stored under the key.
     */
    public String getValue(String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void setValue(String value) {
        apply(edit().putString(key, value));
    }

    public String get() {
        return getValue();
    }

    public void set(String value) {
        setValue(value);
    }
}
