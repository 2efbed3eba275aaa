/*
 * Wraps every page in an ActionBar. setContentView installs a shell layout that holds the bar,
 * then inflates the caller's layout into the bar's content area. Title changes flow to the bar's
 * text, and the left button finishes the activity. The class can also swallow all touches, and it
 * marks the app active or inactive for Facebook app events in onResume and onPause.
 */
package com.prirovik.videomaker.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.appevents.AppEventsLogger;
import com.prirovik.videomaker.R;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class VideoMakerActionBarActivity extends FragmentActivity {

    private ActionBar actionBar;

    private boolean touchBlocked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView(int layoutResID) {
        // The requested layout does not become the window content; the shell layout does, and the
        // requested layout is nested inside it below.
        super.setContentView(R.layout.activity_fun_action_bar);
        actionBar = (ActionBar) findViewById(R.id.fun_action_bar);
        // Must come before initActionBar, because bindLayout reads the activity's title and the
        // click listeners call back into it.
        actionBar.setActivity(this);
        initActionBar();
        // Content goes into fun_action_bar_content, which ActionBar shifts below the bar in LINEAR
        // style.
        View.inflate(this, layoutResID, (ViewGroup) actionBar.findViewById(R.id.fun_action_bar_content));
    }

    public ActionBar getFunActionBar() {
        return actionBar;
    }

    /**
     * Runs inside setContentView before the page content exists. Subclasses can override it to
     * bind a different bar layout.
     */
    protected void initActionBar() {
        actionBar.setActionBarLayout(R.layout.action_bar_normal);
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        actionBar.setTitleText(title);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While blocked, returns true without dispatching, so the event counts as consumed and no
        // view receives it.
        return touchBlocked || super.dispatchTouchEvent(ev);
    }

    public void setTouchBlocked(boolean touchBlocked) {
        this.touchBlocked = touchBlocked;
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppEventsLogger.activateApp(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppEventsLogger.deactivateApp(this);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        switch(item.getItemId()) {
            // Sent by ActionBar's left view.
            case android.R.id.home:
                finish();
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }
}
