/*
 * Each method of the returned object reads through to the wrapped request at call time, so nothing
 * is copied up front.
 */
package com.dortabex.webview;

import android.net.Uri;

import com.tencent.smtt.export.external.interfaces.WebResourceRequest;

import java.util.Map;

/** Presents an X5 request as an android.webkit one, for the cache interceptor. */
public class WebResourceRequestAdapter {
    /**
     * req must not be null, since every method dereferences it when called.
     */
    public static android.webkit.WebResourceRequest adapter(final WebResourceRequest req) {
        return new android.webkit.WebResourceRequest() {
            public Uri getUrl() { return req.getUrl(); }
            public boolean isForMainFrame() { return req.isForMainFrame(); }
            public boolean isRedirect() { return req.isRedirect(); }
            public boolean hasGesture() { return req.hasGesture(); }
            public String getMethod() { return req.getMethod(); }
            public Map<String, String> getRequestHeaders() { return req.getRequestHeaders(); }
        };
    }
}
