/*
 * Copies the cookies one URL has in the shared CookieManager so they can be set on another URL
 * later, and clears all cookies. Restore does nothing unless a backup came first.
 */
package com.dortabex.webview;

import android.content.Context;
import android.webkit.CookieManager;

import com.dortabex.Util.LogUtil;

/** Carries one route's cookies over to the next route's host. */
public class CustCookieManager {
    private String mCookies; // "a=1; b=2" as CookieManager gave it, or null

    public void backupCookie(Context context, String url) {
        mCookies = CookieManager.getInstance().getCookie(url);
        LogUtil.i("backupCookie " + url + " = " + mCookies);
    }

    public void restoreCookie(Context context, String url) {
        if (mCookies == null) { return; }
        CookieManager cm = CookieManager.getInstance();
        // Each name=value pair is set on its own, since setCookie takes one cookie string per
        // call.
        for (String cookie : mCookies.split(";")) { cm.setCookie(url, cookie.trim()); }
        cm.flush();
        LogUtil.i("restoreCookie " + url + " = " + mCookies);
    }

    public void clearCookie() {
        CookieManager.getInstance().removeAllCookies(null);
        CookieManager.getInstance().flush();
        mCookies = null;
    }
}
