package com.fenririx.kids.utils;

import android.app.Activity;

import java.util.Stack;

/**
 * The stack of the app's open activities: each activity adds itself in onCreate, and
 * finishActivity finishes it and drops it from the stack.
 */
public class AppManager {
    public static AppManager instance = new AppManager();
    public Stack<Activity> activityStack = new Stack<>();

    public static AppManager getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void finishActivity(Activity activity) {
        if (activity != null) {
            activityStack.remove(activity);
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
