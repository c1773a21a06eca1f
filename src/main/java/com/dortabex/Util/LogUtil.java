/*
 * Writes log lines under one tag: info lines always, debug lines only when debug is enabled.
 */
package com.dortabex.Util;

import android.util.Log;

public class LogUtil {

    private static final String TAG = "dortabex";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void d(String msg) {
        if (BaseConstants.AppInfo.IS_DEBUG_ENABLED) Log.d(TAG, msg);
    }
}
