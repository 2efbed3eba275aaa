/*
 * Stateless factory for NullFilter and its localized name. The private constructor leaves INSTANCE
 * as the only instance.
 */
package com.prirovik.videomaker.record.filters;

import android.content.Context;

import com.prirovik.filter.Filter;
import com.prirovik.filter.FilterFactory;
import com.prirovik.filter.NullFilter;
import com.prirovik.videomaker.R;

public class NullFilterFactory implements FilterFactory {
    public static final FilterFactory INSTANCE = new NullFilterFactory();

    private NullFilterFactory() {
    }

    /**
     * Each call returns a new NullFilter bound to the given context.
     */
    @Override
    public Filter createFilter(Context context) {
        return new NullFilter(context);
    }

    @Override
    public String getName(Context context) {
        return context.getResources().getString(R.string.filter_null);
    }
}
