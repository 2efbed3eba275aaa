/*
 * Wraps one boolean key of SharedPreferences: reads fall back to a stored or caller-given default,
 * and writes go through PrefsBase.apply.
 */
package app.prefs;

import android.content.SharedPreferences;

/**
 * Abstraction for a single preference defined as a {@link Boolean}.
 */
public final class BooleanPrefs extends PrefsBase {

    private final boolean defaultValue;

    BooleanPrefs(SharedPreferences preferences, String key, boolean defaultValue) {
        super(preferences, key);
        this.defaultValue = defaultValue;
    }

    public boolean getValue() {
        return getValue(defaultValue);
    }

    /**
     * The given default is returned only when no value is stored under the key.
     */
    public boolean getValue(boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void setValue(boolean value) {
        apply(edit().putBoolean(key, value));
    }

    public boolean get() {
        return getValue();
    }

    public void set(boolean value) {
        setValue(value);
    }
}
