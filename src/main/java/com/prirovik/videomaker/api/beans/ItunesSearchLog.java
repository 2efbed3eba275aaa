package com.prirovik.videomaker.api.beans;

/**
 * A log entry for one iTunes keyword search and the country it came from.
 */
public class ItunesSearchLog extends BaseLog {
    /**
     * The type tag is fixed, in the style of FeedbackLog. Device fields come from the BaseLog constructor.
     */
    private String type = "videomaker.itunes.search";
    private String keyword;
    private String country;

    public ItunesSearchLog(String keyword, String country) {
        this.keyword = keyword;
        this.country = country;
    }
}
