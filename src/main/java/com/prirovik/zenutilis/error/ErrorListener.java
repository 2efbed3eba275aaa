/*
 * ErrorReporter calls onError from reportError and onReport from report.
 */
package com.prirovik.zenutilis.error;

public interface ErrorListener {
    void onError(Exception error);

    void onReport(Exception error);
}
