/*
 * Logs a debug message and toasts it too when debug is enabled.
 */
package com.dortabex.Util;

public class DebugUtil {

    public static void showDebugToast(String msg) {
        LogUtil.d(msg);
        if (BaseConstants.AppInfo.IS_DEBUG_ENABLED) ViewUtil.toast(msg);
    }
}
