/*
 * Checks that CustCookieManager copies cookies saved from one host onto a host of another domain.
 * It also checks that clearCookie removes both the web cookies and the saved copy, so a later
 * restore adds nothing.
 */
package com.dortabex.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.webkit.CookieManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CustCookieManagerTest {
    @Test
    public void carriesCookiesToNewHostAndClears() {
        CookieManager cm = CookieManager.getInstance();
        cm.setCookie("https://old.example.com/", "sid=42");
        CustCookieManager mgr = new CustCookieManager();
        mgr.backupCookie(RuntimeEnvironment.getApplication(), "https://old.example.com/");
        mgr.restoreCookie(RuntimeEnvironment.getApplication(), "https://new.example.org/");
        assertEquals("sid=42", cm.getCookie("https://new.example.org/"));
        mgr.clearCookie();
        assertNull(cm.getCookie("https://new.example.org/"));
        mgr.restoreCookie(RuntimeEnvironment.getApplication(), "https://new.example.org/");
        assertNull(cm.getCookie("https://new.example.org/"));
    }
}
