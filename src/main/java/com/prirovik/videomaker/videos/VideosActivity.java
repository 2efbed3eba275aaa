/*
 * A screen with a title bar whose back button finishes the activity, and a TabView holding two tab
 * fragments. The first tab is MyVideosFragment and the second is LocalVideosFragment. Each
 * fragment is a new instance created in onCreate.
 */
package com.prirovik.videomaker.videos;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.prirovik.videomaker.R;
import com.prirovik.videomaker.base.BaseAppCompatActivity;
import com.prirovik.videomaker.widgets.tab.TabFragment;
import com.prirovik.videomaker.widgets.tab.TabView;
import com.prirovik.videomaker.widgets.titlebar.BackTextTitleBar;
import com.prirovik.videomaker.widgets.titlebar.OnBackClickListener;

public class VideosActivity extends BaseAppCompatActivity {

    private BackTextTitleBar titleBar;

    private TabView tabView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUp();
    }

    private void setUp() {
        initViews();
        setUpTabs();
    }

    private void initViews() {
        // The layout must be set before the findViewById calls below, or they find nothing.
        setContentView(R.layout.activity_videos);
        titleBar = (BackTextTitleBar) findViewById(R.id.title_bar);
        titleBar.setText(getResources().getString(R.string.main_videos_title));
        titleBar.setBackClickListener(new OnBackClickListener() {
            @Override
            public void onBackClick(View view) {
                finish();
            }
        });
        tabView = (TabView) findViewById(R.id.tab_view);
    }

    private void setUpTabs() {
        // The order of this array sets the order of the tabs: the own-videos tab comes first.
        TabFragment[] tabs = new TabFragment[]{MyVideosFragment.newInstance(), LocalVideosFragment.newInstance()};
        tabView.setFragments(this, tabs, 0);
    }

    /**
     * Starts the activity from the given context with no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, VideosActivity.class);
        context.startActivity(intent);
    }
}
