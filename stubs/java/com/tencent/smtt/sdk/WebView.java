/* Stand-in for the X5 web view SDK's WebView: a FrameLayout whose android.webkit.WebView child does the work. */
package com.tencent.smtt.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebResourceError;
import android.webkit.WebSettings;
import android.widget.FrameLayout;

import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;

import java.util.Map;

public class WebView extends FrameLayout {
    private final android.webkit.WebView mWebView;

    public WebView(Context context) { this(context, null); }

    public WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mWebView = new android.webkit.WebView(context);
        addView(mWebView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public android.webkit.WebView getSystemWebView() { return mWebView; }
    public void loadUrl(String url) { mWebView.loadUrl(url); }
    public void stopLoading() { mWebView.stopLoading(); }
    public void reload() { mWebView.reload(); }
    public void clearCache(boolean includeDiskFiles) { mWebView.clearCache(includeDiskFiles); }
    public WebSettings getSettings() { return mWebView.getSettings(); }
    public String getUrl() { return mWebView.getUrl(); }
    public boolean canGoBack() { return mWebView.canGoBack(); }
    public void goBack() { mWebView.goBack(); }
    public WebBackForwardList copyBackForwardList() { return new WebBackForwardList(mWebView.copyBackForwardList()); }
    public void evaluateJavascript(String script, ValueCallback<String> callback) { mWebView.evaluateJavascript(script, callback); }

    // The system client's request form of shouldOverrideUrlLoading calls the URL form by itself.
    public void setWebViewClient(final WebViewClient c) {
        final WebView x5 = this;
        mWebView.setWebViewClient(new android.webkit.WebViewClient() {
            public void onPageStarted(android.webkit.WebView w, String url, Bitmap favicon) { c.onPageStarted(x5, url, favicon); }
            public void onPageFinished(android.webkit.WebView w, String url) { c.onPageFinished(x5, url); }
            public void onReceivedError(android.webkit.WebView w, int code, String desc, String url) { c.onReceivedError(x5, code, desc, url); }
            public void onReceivedError(android.webkit.WebView w, android.webkit.WebResourceRequest req, WebResourceError err) {
                c.onReceivedError(x5, wrap(req), err::getErrorCode);
            }
            public void onReceivedHttpError(android.webkit.WebView w, android.webkit.WebResourceRequest req, android.webkit.WebResourceResponse r) {
                c.onReceivedHttpError(x5, wrap(req), new WebResourceResponse(r.getMimeType(), r.getEncoding(), r.getStatusCode(),
                        r.getReasonPhrase(), r.getResponseHeaders(), r.getData()));
            }
            public void onReceivedSslError(android.webkit.WebView w, SslErrorHandler h, SslError e) {
                // The SslError passed on is an empty object in this stub, so a client learns
                // nothing about the certificate fault. The X5 web view hands over the actual
                // error.
                c.onReceivedSslError(x5, h::cancel, new com.tencent.smtt.export.external.interfaces.SslError() {});
            }
            public android.webkit.WebResourceResponse shouldInterceptRequest(android.webkit.WebView w, String url) {
                return unwrap(c.shouldInterceptRequest(x5, url));
            }
            public android.webkit.WebResourceResponse shouldInterceptRequest(android.webkit.WebView w, android.webkit.WebResourceRequest req) {
                return unwrap(c.shouldInterceptRequest(x5, wrap(req)));
            }
            // Only the URL form reaches the client here, so a client that overrides just the
            // request form of shouldOverrideUrlLoading is never called. The X5 web view delivers
            // the request form too.
            public boolean shouldOverrideUrlLoading(android.webkit.WebView w, String url) { return c.shouldOverrideUrlLoading(x5, url); }
        });
    }

    private static WebResourceRequest wrap(final android.webkit.WebResourceRequest req) {
        return new WebResourceRequest() {
            public Uri getUrl() { return req.getUrl(); }
            public boolean isForMainFrame() { return req.isForMainFrame(); }
            public boolean isRedirect() { return req.isRedirect(); }
            public boolean hasGesture() { return req.hasGesture(); }
            public String getMethod() { return req.getMethod(); }
            public Map<String, String> getRequestHeaders() { return req.getRequestHeaders(); }
        };
    }

    private static android.webkit.WebResourceResponse unwrap(WebResourceResponse r) {
        return r == null ? null : new android.webkit.WebResourceResponse(r.getMimeType(), r.getEncoding(),
                r.getStatusCode(), r.getReasonPhrase(), r.getResponseHeaders(), r.getData());
    }
}
