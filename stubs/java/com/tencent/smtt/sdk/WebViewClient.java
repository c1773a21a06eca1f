/* Stand-in for the X5 web view SDK's WebViewClient: the callbacks a WebView hands to its client. */
package com.tencent.smtt.sdk;

import android.graphics.Bitmap;

import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;

/**
 * Each callback does nothing or gives a fixed answer: no request is intercepted, no URL load is
 * overridden, and an SSL error cancels the load.
 */
public class WebViewClient {
    public void onPageStarted(WebView view, String url, Bitmap favicon) {}
    public void onPageFinished(WebView view, String url) {}
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {}
    public void onReceivedError(WebView view, WebResourceRequest req, WebResourceError err) {}
    public void onReceivedHttpError(WebView view, WebResourceRequest req, WebResourceResponse rsp) {}
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) { handler.cancel(); }
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) { return null; }
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest req) { return null; }
    public boolean shouldOverrideUrlLoading(WebView view, String url) { return false; }
}
