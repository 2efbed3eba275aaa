/*
 * CategoryGridAdapter subclass with no overrides; cells behave exactly as the base.
 */
package com.prirovik.videomaker.music.adapter;

import android.content.Context;

public class DefaultCategoryGridAdapter extends CategoryGridAdapter {
    public DefaultCategoryGridAdapter(Context context) {
        super(context);
    }
}
