/*
 * Fragment base whose subclasses supply the title the pager adapter shows.
 */
package com.prirovik.videomaker.widgets.tab;

import android.support.v4.app.Fragment;

public abstract class TabFragment extends Fragment {
    public abstract String getTitle();
}
