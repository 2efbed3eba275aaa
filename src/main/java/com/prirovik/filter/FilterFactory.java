package com.prirovik.filter;

import android.content.Context;

/**
 * Makes one kind of filter and names it for display.
 */
public interface FilterFactory {
    Filter createFilter(Context context);

    /**
     * Takes a Context so the name can come from localised resources.
     */
    String getName(Context context);
}
