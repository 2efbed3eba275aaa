/*
 * Subclasses inherit the Calligraphy-wrapped base context without overriding attachBaseContext
 * themselves.
 */
package com.prirovik.videomaker.base;

import android.app.Activity;
import android.content.Context;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Activity whose base context is wrapped by CalligraphyContextWrapper.wrap.
 */
public class BaseActivity extends Activity {

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
