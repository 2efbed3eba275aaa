package com.prirovik.zenutilis.error;

/**
 * Routes caught exceptions to the listener the application sets; with no listener they are dropped.
 */
public class ErrorReporter {
    /**
     * One listener for the whole process; setting null makes all later reports drop silently.
     */
    private static ErrorListener listener;

    public static void setListener(ErrorListener errorListener) {
        listener = errorListener;
    }

    public static void report(Exception error) {
        if (listener != null) {
            listener.onReport(error);
        }
    }

    public static void reportError(Exception error) {
        if (listener != null) {
            listener.onError(error);
        }
    }
}
