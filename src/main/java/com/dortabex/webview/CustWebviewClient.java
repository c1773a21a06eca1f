/*
 * Turns a WebView's lifecycle, error and navigation callbacks into EventBus BroadcastEvent posts,
 * and answers resource requests itself. Every intercepted URL goes into the shared static
 * mLoadingList, and onPageStarted clears that list, so it holds what was requested since the last
 * page start. Errors are broadcast only for URLs recorded in mPageUrlSet, so failures of URLs that
 * were never registered as pages stay silent. Navigation never proceeds inside the WebView: a URL
 * either opens an external activity or is posted for a subscriber to load.
 */
package com.dortabex.webview;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;

import com.dortabex.EventBus.WebViewErrorData;
import com.dortabex.EventBus.bridge.BroadcastEvent;
import com.dortabex.Util.BaseConstants;
import com.dortabex.Util.Constants;
import com.dortabex.Util.File.FileUtil;
import com.dortabex.Util.LogUtil;
import com.dortabex.Util.activityManager.ActivityMgr;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashSet;
import java.util.concurrent.CopyOnWriteArrayList;

import ren.yale.android.cachewebviewlib.WebViewCacheInterceptorInst;

/**
 * Forwards WebView callbacks as EventBus broadcasts and, unless mIsAlignOnline is set, serves
 * requests from the preloaded patch files, else through the cache interceptor.
 */
public class CustWebviewClient extends WebViewClient {
    /**
     * Static, so every instance shares it; copy-on-write lets getmLoadingList callers iterate
     * while request callbacks keep appending.
     */
    static CopyOnWriteArrayList<String> mLoadingList = new CopyOnWriteArrayList<String>();

    /**
     * URLs accepted as pages by postReceivedErr; entries are only ever added here, never removed.
     */
    private HashSet<String> mPageUrlSet = new HashSet<>();

    private String foot1_url = "";
    /**
     * When true, both shouldInterceptRequest overloads defer to the default WebViewClient,
     * skipping patch files and the cache interceptor.
     */
    private boolean mIsAlignOnline = false;

    public CustWebviewClient() {

    }

    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        // Any certificate error cancels the load rather than proceeding.
        sslErrorHandler.cancel();
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        mLoadingList.clear();
        EventBus.getDefault().post(new BroadcastEvent<String>("EVENT_Webview_OnStart",url));
        // Recording the URL here is what lets a later error for this same URL pass the filter in
        // postReceivedErr.
        mPageUrlSet.add(url);
        LogUtil.d(">>> onPageStarted = " + url);
    }

    /**
     * Registers an extra URL whose errors should be broadcast, beyond those seen in onPageStarted.
     */
    protected void addPageUrl(String pageUrl) {
        mPageUrlSet.add(pageUrl);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest req, WebResourceResponse rsp) {
        super.onReceivedHttpError(view, req, rsp);
        // The HTTP status, e.g. 404, is posted in the same event shape as network error codes.
        int err = rsp.getStatusCode();
        this.postReceivedErr(err, req.getUrl().toString());
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        this.postReceivedErr(errorCode, failingUrl);
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onReceivedError(WebView view, WebResourceRequest req, WebResourceError rerr) {
        super.onReceivedError(view, req, rerr);
        this.postReceivedErr(rerr.getErrorCode(), req.getUrl().toString());
    }

    private void postReceivedErr(int err, String url) {
        // A failing URL that was never started or registered as a page is dropped without any
        // event.
        if (mPageUrlSet.contains(url) == false) { return; }
        WebViewErrorData data = new WebViewErrorData(err, url);
        EventBus.getDefault().post(new BroadcastEvent<WebViewErrorData>("EVENT_WEBVIEW_ONRECEIVED_ERROR", data));
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
        // Recorded before the mode check, so requests are listed in both online and preload modes.
        this.checkKeywordResource(url);
        if (mIsAlignOnline == true) {
            return super.shouldInterceptRequest(webView, url);
        }
        // A preloaded patch file for the URL's path is served first.
        WebResourceResponse preloaded = this.getWebResourceResponse(url);
        if (preloaded != null) { return preloaded; }
        // With no patch file, the request goes to the cache interceptor and its result is wrapped
        // by WebResourceResponseAdapter.
        return WebResourceResponseAdapter.adapter(WebViewCacheInterceptorInst.getInstance().interceptRequest(url));
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
        // Same order as the String overload, except the whole request object is adapted and handed
        // to the interceptor.
        String url = webResourceRequest.getUrl().toString();
        this.checkKeywordResource(url);
        if(mIsAlignOnline == true){
            return super.shouldInterceptRequest(webView, webResourceRequest);
        }
        WebResourceResponse preloaded = this.getWebResourceResponse(url);
        if (preloaded != null) { return preloaded; }
        return WebResourceResponseAdapter.adapter(WebViewCacheInterceptorInst.getInstance().interceptRequest(WebResourceRequestAdapter.adapter(webResourceRequest)));
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        LogUtil.d("<<< onPageFinished = " + url);
        EventBus.getDefault().post(new BroadcastEvent<String>("EVENT_Webview_OnFinish", url));
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        Log.i("keywords","keywords url = " + url);
        if(checkPaymentKeyword(url) || (Constants.IS_FORCE_LAUNCH_TO_LOAD_URL && this.isHttpScheme(url) == false)){
            try{
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                ActivityMgr.getTagActivity().startActivity(intent);
            }catch (Exception e) {
                // Any failure to start the activity, such as no app handling the intent, is only
                // logged.
                LogUtil.i(e.toString());
            }
        } else {
            // Because the method returns true, the WebView does not navigate itself; the URL loads
            // only if a subscriber to this event loads it.
            EventBus.getDefault().post(new BroadcastEvent<String>("EVENT_Webview_Seturl", url));
        }
        return true;
    }

    private Boolean checkPaymentKeyword(String url){
        boolean isPaymentKeyword = false;
        // Scans every keyword without stopping early; empty entries are skipped because any URL
        // contains the empty string.
        for(int i = 0; i < BaseConstants.Keyword.keywords.size(); i++) {
            String item = BaseConstants.Keyword.keywords.get(i);
            Log.i("keywords","item = " + i);
            if(!item.isEmpty() && url.contains(BaseConstants.Keyword.keywords.get(i))){
                isPaymentKeyword = true;
            }
        }
        return isPaymentKeyword;
    }

    private void checkKeywordResource(String url) { mLoadingList.add(url); }

    public static CopyOnWriteArrayList<String> getmLoadingList() { return mLoadingList; }

    public boolean isHttpScheme(String url) {
        // Null, empty, or scheme-less input such as "/path" counts as non-http.
        if(TextUtils.isEmpty(url) || Uri.parse(url).getScheme() == null){
            return false;
        }

        String uriScheme = Uri.parse(url).getScheme().trim();
        if(uriScheme.equalsIgnoreCase("http") ||
                uriScheme.equalsIgnoreCase("https")){
            return true;
        }else{
            return false;
        }
    }

    public File getCacheFilePath(String url){
        File cacheFile = null;
        try {
            URL parseUrl = new URL(url);
            cacheFile = new File(BaseConstants.PreloadFile.preloadFilePath + parseUrl.getPath());
            LogUtil.i("fileDownload WebViewCache url = " + url);
        } catch (MalformedURLException e) {
            // A malformed URL leaves cacheFile null, which getWebResourceResponse treats as no
            // patch file.
            e.printStackTrace();
        }
        return cacheFile;
    }

    public WebResourceResponse getWebResourceResponse(String url){
        File cacheFile = this.getCacheFilePath(url);
        FileInputStream fis = null;
        // A directory also passes exists(); opening it throws FileNotFoundException and leaves fis
        // null.
        if(cacheFile != null && cacheFile.exists()){
            try {
                fis = new FileInputStream(cacheFile.getPath());
                LogUtil.i("fileDownload WebViewCache FileInputStream = " + fis);
            } catch (FileNotFoundException | NullPointerException e) {
                e.printStackTrace();
            }
        }

        // The MIME type is taken from the file and the encoding is fixed at utf-8; the open stream
        // is handed to the WebView to read.
        return fis != null ? (new WebResourceResponse(FileUtil.getMimeType(cacheFile), "utf-8", fis)) : (null);
    }

    ///////////////////////////////////////////////////
    //
    // 一直从网络加载页面
    //
    public void setIsAlignOnline(boolean isAlignOnline) { mIsAlignOnline = isAlignOnline; }
    /**
     * foot1_url is only stored and returned here; nothing in this class reads it.
     */
    public void setFoot1_url(String foot1_url) { this.foot1_url = foot1_url; }
    public String getFoot1_url() { return foot1_url; }
}
