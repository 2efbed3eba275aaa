/*
 * Feeds a fixed array of TabFragment instances to a ViewPager, giving back each page's fragment
 * and its title by index. The page count is the array length.
 */
package com.prirovik.videomaker.widgets.tab;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class TabFragmentAdapter extends FragmentPagerAdapter {
    private TabFragment[] fragments;

    public TabFragmentAdapter(FragmentManager fm, TabFragment[] fragments) {
        super(fm);

        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int index) {
        // A null array, or an index at or past the array length, yields null rather than an
        // exception.
        return (fragments != null && index < fragments.length) ? fragments[index] : null;
    }

    @Override
    public int getCount() {
        // A null array reports zero pages, so the pager shows nothing.
        return (fragments == null) ? 0 : fragments.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return (fragments != null && position < fragments.length) ? fragments[position].getTitle() : null;
    }
}
