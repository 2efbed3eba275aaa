/*
 * Vertical container pairing a TabPagerIndicator with a ViewPager, both taken from an inflated
 * layout. setFragments builds an adapter over the given fragments using the activity's support
 * fragment manager. It installs the adapter on the pager and then hands the pager and the starting
 * index to the indicator.
 */
package com.prirovik.videomaker.widgets.tab;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.prirovik.videomaker.R;

/**
 * TabView, 带Indicator的PagerView
 */
public class TabView extends LinearLayout {
    private TabPagerIndicator indicator;
    private ViewPager pager;

    private TabFragmentAdapter adapter;

    public TabView(Context context) {
        super(context);
        initView();
    }

    public TabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        setOrientation(VERTICAL);

        inflate(getContext(), R.layout.widget_tab_view, this);

        indicator = (TabPagerIndicator) findViewById(R.id.indicator);
        pager = (ViewPager) findViewById(R.id.pager);
    }

    public void setFragments(FragmentActivity activity, TabFragment[] fragments, int defaultIndex) {
        // A null activity, a null array or an empty array leaves the view unchanged, with no
        // adapter installed.
        if (activity != null && fragments != null && fragments.length > 0) {
            adapter = new TabFragmentAdapter(activity.getSupportFragmentManager(), fragments);
            pager.setAdapter(adapter);
            // A limit equal to the page count keeps every page retained, so fragments are not torn
            // down and rebuilt when switching tabs.
            pager.setOffscreenPageLimit(fragments.length);
            indicator.setViewPager(pager, defaultIndex);
        }
    }
}
