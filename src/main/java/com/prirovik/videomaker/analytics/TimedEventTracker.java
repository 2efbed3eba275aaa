/*
 * Times one operation with System.nanoTime and reports it to Answers as a custom event named by
 * eventName, with a State attribute and the content type. Callers set the name and content type,
 * call start, then finish. A success also carries a bucketed Duration, and each report zeroes the
 * timestamps.
 */
package com.prirovik.videomaker.analytics;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

public class TimedEventTracker {
    protected String eventName;
    protected String durationRange;
    protected String contentType;
    protected long startTime;
    protected long endTime;

    public TimedEventTracker setEventName(String eventName) {
        this.eventName = eventName;
        return this;
    }

    public TimedEventTracker setContentType(String contentType) {
        this.contentType = contentType;
        return this;
    }

    public void start() {
        this.startTime = System.nanoTime();
        this.endTime = 0L;
    }

    public void finish(boolean success, int statusCode) {

        if (success) {
            reportSuccess();
        } else {
            // The failure's status code replaces the content type, so a 404 reports as Error404.
            setContentType("Error" + statusCode);
            reportError();
        }
    }

    public void reportSuccess() {
        // A startTime of zero means start was never called or a report already used it, so nothing
        // is sent.
        if (this.startTime > 0) {

            this.endTime = System.nanoTime();
            // Integer division truncates to whole seconds, so 5.9 s counts as 5.
            long secondsElapsed = (this.endTime - this.startTime) / 1000000000;

            // Bucket the duration into 5s, then steps of 10s up to 40s
            if (secondsElapsed <= 5) {
                this.durationRange = "5s";
            } else {
                // Rounds up to the next multiple of ten and caps at 40: 6 s gives 10s, 17 s gives
                // 20s, and 45 s gives 50, then 40s.
                secondsElapsed = Math.min(((secondsElapsed / 10) + 1) * 10, 40);
                this.durationRange = secondsElapsed + "s";
            }

            Answers.getInstance().logCustom(new CustomEvent(this.eventName)
                    .putCustomAttribute("State", "Success")
                    .putCustomAttribute("Duration", this.durationRange)
                    .putCustomAttribute("ContentType", this.contentType));

            this.startTime = this.endTime = 0;
        }
    }

    public void reportError() {
        // Unlike reportSuccess, this sends even without a prior start and has no Duration
        // attribute.
        Answers.getInstance().logCustom(new CustomEvent(this.eventName)
                .putCustomAttribute("State", "Error")
                .putCustomAttribute("ContentType", this.contentType));

        this.startTime = this.endTime = 0;
    }
}
