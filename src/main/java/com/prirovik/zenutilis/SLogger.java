package com.prirovik.zenutilis;

import android.util.Log;

/**
 * Static log helper. configure sets the tag; logs made before it carry "null" in its place.
 */
public class SLogger {
    private static String tag;
    private static boolean enabled = true;

    public static void configure(String tag, boolean enabled) {
        SLogger.tag = tag;
        SLogger.enabled = enabled;
    }

    public static void logInfoWithTag(String prefix, String message) {
        // Output happens only when enabled is true, so configure(tag, false) silences every log
        // method.
        if (isEnabled()) {
            Log.i(buildTag(prefix), message);
        }
    }

    /**
     * Log verbose with prefix type null.
     *
     * @param message the message
     */
    public static void logVerbose(String message) {
        if (isEnabled()) {
            Log.v(buildTag(null), message);
        }
    }

    /**
     * @see String#format(String, Object...)
     */
    public static void logVerbose(String format, Object... args) {
        if (isEnabled()) {
            // Formatting happens only when output will happen.
            Log.v(buildTag(null), String.format(format, args));
        }
    }

    /**
     * Log info with prefix type null
     *
     * @param message the message
     */
    public static void logInfo(String message) {
        if (isEnabled()) {
            Log.i(buildTag(null), message);
        }
    }

    public static void logInfo(String format, Object... args) {
        if (isEnabled()) {
            Log.i(buildTag(null), String.format(format, args));
        }
    }

    public static void logWarning(String format, Object... args) {
        if (isEnabled()) {
            Log.w(buildTag(null), String.format(format, args));
        }
    }

    public static void logError(String message) {
        if (isEnabled()) {
            Log.e(buildTag(null), message);
        }
    }

    public static void logErrorFormatted(String format, Object... args) {
        if (isEnabled()) {
            Log.e(buildTag(null), String.format(format, args));
        }
    }

    public static boolean isEnabled() {
        return enabled;
    }

    private static String buildTag(String prefix) {
        // Capacity is a size hint only. The prefix may push past it.
        StringBuilder sb = new StringBuilder("slogger/".length() + String.valueOf(tag).length() + 32);
        sb.append("slogger").append("/").append(tag).append("/");
        String finalPrefix = prefix;
        if (finalPrefix == null) {
            // A null prefix yields a tag like "slogger/<tag>/nullTag".
            finalPrefix = "nullTag";
        }
        sb.append(finalPrefix);
        return sb.toString();
    }
}
