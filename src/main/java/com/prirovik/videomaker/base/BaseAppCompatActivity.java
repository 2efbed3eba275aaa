package com.prirovik.videomaker.base;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;

import e.a.a.a.c_2;

/**
 * AppCompatActivity whose base context is wrapped by c_2.a, the same way as BaseActivity.
 */
public class BaseAppCompatActivity extends AppCompatActivity {
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(c_2.a(newBase));
    }
}
