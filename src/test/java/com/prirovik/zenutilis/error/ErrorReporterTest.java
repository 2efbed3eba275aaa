package com.prirovik.zenutilis.error;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class ErrorReporterTest {

    /**
     * The listener is static, so it is cleared here to keep it from carrying into other tests.
     */
    @After
    public void clearListener() {
        ErrorReporter.setListener(null);
    }

    @Test
    public void reportGoesToOnReportAndReportErrorToOnError() {
        final List<String> calls = new ArrayList<>();
        ErrorReporter.setListener(new ErrorListener() {
            @Override
            public void onError(Exception error) {
                calls.add("onError:" + error.getMessage());
            }

            @Override
            public void onReport(Exception error) {
                calls.add("onReport:" + error.getMessage());
            }
        });

        ErrorReporter.report(new Exception("first"));
        ErrorReporter.reportError(new Exception("second"));
        assertEquals("[onReport:first, onError:second]", calls.toString());

        // With no listener set, both kinds of report are dropped without throwing.
        ErrorReporter.setListener(null);
        ErrorReporter.report(new Exception("dropped"));
        ErrorReporter.reportError(new Exception("dropped"));
        assertEquals(2, calls.size());
    }
}
