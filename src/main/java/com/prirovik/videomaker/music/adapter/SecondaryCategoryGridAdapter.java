/*
 * CategoryGridAdapter subclass with no overrides; cells keep the base fixed height.
 */
package com.prirovik.videomaker.music.adapter;

import android.content.Context;

public class SecondaryCategoryGridAdapter extends CategoryGridAdapter {
    public SecondaryCategoryGridAdapter(Context context) {
        super(context);
    }
}
