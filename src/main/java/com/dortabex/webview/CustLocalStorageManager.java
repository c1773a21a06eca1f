/*
 * Moves localStorage between pages by running JavaScript in the web view.
 */
package com.dortabex.webview;

import com.dortabex.Util.LogUtil;
import com.tencent.smtt.sdk.WebView;

/** Carries the page's localStorage over a route change. */
public class CustLocalStorageManager {
    private String mLocalStorage; // JSON.stringify(localStorage) as a JS string literal, or null

    public void backupLocalStorage(WebView webView) {
        // The result arrives asynchronously, so a restore issued before this callback finds
        // nothing to restore.
        webView.evaluateJavascript("JSON.stringify(localStorage)", value -> {
            mLocalStorage = value;
            LogUtil.i("backupLocalStorage = " + value);
        });
    }

    public void restoreLocalStorage(WebView webView) {
        if (mLocalStorage == null) { return; }
        // The saved value is a quoted JS string, so JSON.parse yields the object; keys already
        // present but not saved are kept.
        webView.evaluateJavascript("(function(o){for(var k in o)localStorage.setItem(k,o[k]);})(JSON.parse("
                + mLocalStorage + "))", null);
    }

    public void clearLocalStorage(WebView webView) {
        webView.evaluateJavascript("localStorage.clear()", null);
        mLocalStorage = null;
    }
}
