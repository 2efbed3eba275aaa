/*
 * Holds the name TextView of one search history row for reuse.
 */
package com.prirovik.videomaker.music.adapter;

import android.widget.TextView;

public class SearchHistoryHolder {
    public TextView name;
}
