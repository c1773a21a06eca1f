package com.dortabex.webview;

import com.tencent.smtt.export.external.interfaces.WebResourceResponse;

/** The cache interceptor's android.webkit response as an X5 one; null (not handled) stays null. */
public class WebResourceResponseAdapter {
    public static WebResourceResponse adapter(android.webkit.WebResourceResponse r) {
        // Status, reason, headers and the data stream are handed over; the stream is not read
        // here.
        return r == null ? null : new WebResourceResponse(r.getMimeType(), r.getEncoding(), r.getStatusCode(),
                r.getReasonPhrase(), r.getResponseHeaders(), r.getData());
    }
}
