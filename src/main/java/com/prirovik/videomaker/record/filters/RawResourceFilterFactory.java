/*
 * Generic resource-backed factory: resId names the raw stream fed to InputStreamFilter, and
 * nameResId names the string shown as the filter's name.
 */
package com.prirovik.videomaker.record.filters;

import android.content.Context;

import com.prirovik.filter.Filter;
import com.prirovik.filter.FilterFactory;
import com.prirovik.filter.InputStreamFilter;

public class RawResourceFilterFactory implements FilterFactory {
    private int resId;
    private int nameResId;

    public RawResourceFilterFactory(int resId, int nameResId) {
        this.resId = resId;
        this.nameResId = nameResId;
    }

    /**
     * Opens the resource anew on each call. An unknown id fails here, not in the constructor.
     */
    @Override
    public Filter createFilter(Context context) {
        return new InputStreamFilter(context, context.getResources().openRawResource(resId));
    }

    @Override
    public String getName(Context context) {
        return context.getResources().getString(nameResId);
    }
}
