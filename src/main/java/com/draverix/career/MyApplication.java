/*
 * Runs MyPreferences.init once per process, before any activity or service is created. Their calls
 * to getInstance therefore find an instance.
 */
package com.draverix.career;

import android.app.Application;

import com.draverix.career.Utilities.MyPreferences;

/**
 * Sets up the preferences at start, for the screens and for the push service alike.
 */
public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        MyPreferences.init(this);
    }
}
