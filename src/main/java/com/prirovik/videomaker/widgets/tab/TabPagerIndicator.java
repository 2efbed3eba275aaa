/*
 * Keeps a horizontally scrollable row of tabs in step with a ViewPager. setViewPager builds one
 * tab per adapter page and subscribes to the pager. A tab click only changes the pager's page; the
 * pager's onPageSelected callback then marks the tab and informs the listener. onMeasure
 * recomputes maxTabWidth from the offered width before each measure of the row.
 */
package com.prirovik.videomaker.widgets.tab;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * Row of TabIndicatorItems over a ViewPager, one per page, after ViewPagerIndicator's
 * TabPageIndicator: a click on a tab shows its page, and the shown page's tab is selected.
 */
public class TabPagerIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    /**
     * Holds the tabs in page order, so a child's position in the row equals its page number.
     */
    private final LinearLayout tabLayout;

    private ViewPager viewPager;

    private OnTabSelectedListener tabSelectedListener;

    /**
     * Widest a tab may be, read by TabIndicatorItem; zero or less means no cap.
     */
    int maxTabWidth;

    /**
     * One listener for every tab, which reads the page to show from the tab's index.
     */
    private final OnClickListener tabClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            TabIndicatorItem tab = (TabIndicatorItem) view;
            viewPager.setCurrentItem(tab.getIndex());
        }
    };

    public TabPagerIndicator(Context context) {
        this(context, null);
    }

    public TabPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);

        tabLayout = new LinearLayout(context);
        // The row wraps its content in width, so it may grow wider than this view and be scrolled.
        addView(tabLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With a known width the tabs share it; a third tab or more may each take 40% of it.
        setFillViewport(widthMode == MeasureSpec.EXACTLY);
        final int childCount = tabLayout.getChildCount();
        if (childCount > 1 && (widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST)) {
            if (childCount > 2) {
                // A width of 1000 caps each of three or more tabs at 400, and each of two tabs at
                // 500.
                maxTabWidth = (int) (MeasureSpec.getSize(widthMeasureSpec) * 0.4f);
            } else {
                maxTabWidth = MeasureSpec.getSize(widthMeasureSpec) / 2;
            }
        } else {
            // A single tab, or an unspecified width, leaves tabs uncapped.
            maxTabWidth = -1;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.tabSelectedListener = listener;
    }

    /**
     * Builds one tab per page of the pager's adapter and selects initialIndex.
     */
    public void setViewPager(ViewPager pager, int initialIndex) {
        // Unhooks from any previous pager so its page changes no longer move these tabs.
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = pager;
        pager.addOnPageChangeListener(this);

        tabLayout.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            TabIndicatorItem tab = new TabIndicatorItem(this, getContext());
            tab.index = i;
            tab.setFocusable(true);
            tab.setOnClickListener(tabClickListener);
            tab.setLabel(adapter.getPageTitle(i));
            // Zero width with weight 1 makes the tabs share the row's width equally when the
            // viewport is filled.
            tabLayout.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        requestLayout();

        pager.setCurrentItem(initialIndex);
        // The tab is marked here directly instead of waiting for onPageSelected.
        selectTab(initialIndex);
    }

    private void selectTab(int index) {
        int count = tabLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            tabLayout.getChildAt(i).setSelected(i == index);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        selectTab(position);
        if (tabSelectedListener != null) {
            tabSelectedListener.onTabSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
