package com.dortabex.Util.activityManager;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Keeps the activity on top: each screen sets itself when it is created and resumed.
 */
public class ActivityMgr {

    /**
     * Weak, so a finished screen can still be collected.
     */
    private static WeakReference<Activity> sTagActivity = new WeakReference<>(null);

    public static void setTagActivity(Activity activity) {
        sTagActivity = new WeakReference<>(activity);
    }

    /**
     * Null before any screen has set itself, or after that screen was collected.
     */
    public static Activity getTagActivity() {
        return sTagActivity.get();
    }
}
