/* Stand-in for the web-view cache library's WebViewCacheInterceptorInst: answers GETs of static
 * resources (by extension) through an OkHttp client with a disk cache in java.io.tmpdir. */
package ren.yale.android.cachewebviewlib;

import android.util.Log;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Cache;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * One shared instance holds the referer and user agent from the latest loadUrl and adds them to
 * each later request, though a caller's header of the same name replaces them. Anything not
 * intercepted, not a success status, or failing with an IOException gives null, so the web view
 * loads it itself.
 */
public class WebViewCacheInterceptorInst {
    private static final WebViewCacheInterceptorInst INSTANCE = new WebViewCacheInterceptorInst();
    private final Cache mCache = new Cache(new File(System.getProperty("java.io.tmpdir"), "webview-cache"), 100L << 20);
    private final OkHttpClient mClient = new OkHttpClient.Builder().cache(mCache).build();
    private String mReferer, mUserAgent;

    public static WebViewCacheInterceptorInst getInstance() { return INSTANCE; }

    public void loadUrl(String url, String userAgent) { mReferer = url; mUserAgent = userAgent; }

    public WebResourceResponse interceptRequest(String url) { return intercept(url, "GET", Collections.emptyMap()); }

    public WebResourceResponse interceptRequest(WebResourceRequest req) {
        return intercept(req.getUrl().toString(), req.getMethod(), req.getRequestHeaders());
    }

    public void clearCache() {
        try { mCache.evictAll(); } catch (IOException e) { Log.w("WebViewCache", e); }
    }

    private WebResourceResponse intercept(String url, String method, Map<String, String> headers) {
        HttpUrl u = HttpUrl.parse(url);
        if (u == null || !"GET".equalsIgnoreCase(method)
                || !u.encodedPath().matches("(?i).*\\.(js|css|png|jpe?g|gif|webp|svg|ico|woff2?|ttf|eot)")) {
            return null;
        }
        Request.Builder b = new Request.Builder().url(u);
        if (mReferer != null) { b.header("Referer", mReferer); }
        if (mUserAgent != null) { b.header("User-Agent", mUserAgent); }
        for (Map.Entry<String, String> e : headers.entrySet()) { b.header(e.getKey(), e.getValue()); }
        b.removeHeader("Accept-Encoding"); // OkHttp then unzips, so the web view gets the plain body
        try {
            Response rsp = mClient.newCall(b.build()).execute();
            if (!rsp.isSuccessful()) { rsp.close(); return null; }
            Map<String, String> h = new HashMap<>();
            for (String name : rsp.headers().names()) { h.put(name, rsp.header(name)); }
            MediaType t = rsp.body().contentType();
            return new WebResourceResponse(t == null ? null : t.type() + "/" + t.subtype(),
                    t == null || t.charset() == null ? null : t.charset().name(), rsp.code(),
                    rsp.message().isEmpty() ? "OK" : rsp.message(), h, rsp.body().byteStream());
        } catch (IOException e) {
            Log.w("WebViewCache", e);
            return null;
        }
    }
}
