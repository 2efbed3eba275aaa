package com.prirovik.videomaker.record;

import com.prirovik.filter.Filter;

/**
 * Setup of a camera view: the filter it starts with and the path of the video it records.
 */
public class FilterEntry {
    /**
     * Filter the view starts with; both fields are set before setup.
     */
    public Filter filter;
    /**
     * Path of the output video file.
     */
    public String outputPath;
}
