/*
 * A feedback log entry: the common BaseLog fields plus a fixed type tag and the user's text.
 */
package com.prirovik.videomaker.api.beans;

public class FeedbackLog extends BaseLog {
     private String type="videomaker.feedback";
    private String content;

    public FeedbackLog(String content) {
        this.content = content;
    }
}
