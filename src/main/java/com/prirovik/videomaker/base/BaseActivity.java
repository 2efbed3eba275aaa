package com.prirovik.videomaker.base;

import android.app.Activity;
import android.content.Context;

import e.a.a.a.c_2;

/**
 * Activity whose base context is wrapped by c_2.a.
 */
public class BaseActivity extends Activity {

    @Override
    protected void attachBaseContext(Context newBase) {
        // attachBaseContext runs before onCreate, so the wrapped context is in place for the whole
        // lifecycle.
        super.attachBaseContext(c_2.a(newBase));
    }
}
