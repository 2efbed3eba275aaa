/*
 * Stateless factory for the gray filter and its localized name. The private constructor leaves
 * INSTANCE as the only instance.
 */
package com.prirovik.videomaker.record.filters;

import android.content.Context;

import com.prirovik.filter.Filter;
import com.prirovik.filter.FilterFactory;
import com.prirovik.filter.InputStreamFilter;
import com.prirovik.videomaker.R;

public class GrayFilterFactory implements FilterFactory {
    public static final FilterFactory INSTANCE = new GrayFilterFactory();

    private GrayFilterFactory() {
    }

    /**
     * Opens the raw gray resource anew on each call, so each filter gets its own stream.
     */
    @Override
    public Filter createFilter(Context context) {
        // A colour matrix like the raw-resource filters, giving every channel the luminance.
        return new InputStreamFilter(context, context.getResources().openRawResource(R.raw.gray));
    }

    @Override
    public String getName(Context context) {
        return context.getResources().getString(R.string.filter_gray);
    }
}
