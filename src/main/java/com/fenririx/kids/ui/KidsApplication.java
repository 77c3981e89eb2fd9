/*
 * Application subclass that publishes itself through a static field and builds one
 * PreferencesUtils for the whole app. getInstance returns null until onCreate has run.
 */
package com.fenririx.kids.ui;

import android.app.Application;

import com.fenririx.kids.utils.PreferencesUtils;

public class KidsApplication extends Application {
    public static KidsApplication instance;
    public PreferencesUtils preferencesUtils;

    public static KidsApplication getInstance() {
        return instance;
    }

    public PreferencesUtils getPreferencesUtils() {
        return preferencesUtils;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before preferencesUtils is created, so anything reached from the PreferencesUtils
        // constructor can already call getInstance.
        instance = this;
        preferencesUtils = new PreferencesUtils(this);
    }
}
