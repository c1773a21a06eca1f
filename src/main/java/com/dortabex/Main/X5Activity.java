/*
 * Runs the app's main web view: it starts the launch sequence, loads footer pages, switches routes
 * and turns web view load results into success or error screens. onCreate subscribes to the event
 * bus and the launch manager, then reports the CheckMj stage done. iHubListener holds the stage
 * handlers: fetching route data, checking patch resources, initialising footer data and starting
 * the first page load. Clicks go through onViewClicked. Web view lifecycle, route changes, cookie
 * and storage handling, and ad pushes arrive as string-keyed BroadcastEvents on the main thread.
 * They share the current UrlData and orders in static BaseConstants fields, plus the intoWeb,
 * IsChangeRoutes and WebAllPass flags, which decide how a finished page is judged.
 */
package com.dortabex.Main;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.dortabex.Dialog.AdDialog;
import com.dortabex.EventBus.SetUrlEventBus;
import com.dortabex.EventBus.WebViewErrorData;
import com.dortabex.EventBus.bridge.BroadcastEvent;
import com.dortabex.R;
import com.dortabex.Util.BaseConstants;
import com.dortabex.Util.Constants;
import com.dortabex.Util.DebugUtil;
import com.dortabex.Util.File.FileUtil;
import com.dortabex.Util.LogUtil;
import com.dortabex.Util.SharePreferenceUtils;
import com.dortabex.Util.Utils;
import com.dortabex.Util.ViewUtil;
import com.facebook.network.connectionclass.ConnectionClassManager;
import com.facebook.network.connectionclass.DeviceBandwidthSampler;
import com.dortabex.api.TraceManager;
import com.dortabex.api.response.PreloadFileManager;
import com.dortabex.api.response.UrlData;
import com.dortabex.services.DomainEvaluateService;
import com.dortabex.webview.CustWebviewClient;

import de.greenrobot.event.EventBus;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import ren.yale.android.cachewebviewlib.WebViewCacheInterceptorInst;

import retrofit2.Response;

/**
 * Fields used here but not declared here, such as wvWebview, mMjMgr, mainPresenter, mHandler and
 * mDisposable, come from CoreActivity or its ancestors.
 */
public class X5Activity extends CoreActivity {

    /**
     * Makes sure the restore event is posted only once per route. The first page finish sets it
     * true, and a route switch resets it so the next finish restores cookies and local storage
     * again.
     */
    private boolean mIsLocalStorageCookieRestored = false;

    /**
     * True from the moment a route switch or refresh stops the current load until the next page
     * start. While it is true, a finish that has not reached the site skips the keyword and error
     * check.
     */
    boolean IsChangeRoutes =false;


    /**
     * Only logs bandwidth quality changes. It is registered in onCreate and removed in onDestroy.
     */
    ConnectionClassManager.ConnectionClassStateChangeListener connectionStateChangeListener = quality -> LogUtil.i("connectionStateChange = " + quality);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ConnectionClassManager.getInstance().register(connectionStateChangeListener);
        // Subscribes before the launch manager is driven, so events that stage handlers post (for
        // example EVENT_Ad_PushURL from startWebLoad) reach onEventMainThread.
        EventBus.getDefault().register(this);
        mLaunchManager = LaunchManager.getInstance();
        mLaunchManager.addListener(iHubListener);
        // Reporting CheckMj here lets the launch manager move on to its next stage through the
        // listener added just above.
        mLaunchManager.notifyFinish(LaunchManager.stageFinish.CheckMj);
    }

    /**
     * Starts true, so the first page finish after launch can upload a trace log. The footer, clear
     * and refresh clicks set it true again, and every page finish resets it to false.
     */
    private boolean mIsMainPageActionClick = true;

    /**
     * Every click goes through one Rx chain. Any pending subscription is disposed, and the view is
     * emitted into a 100 ms buffer that is handled on the main thread. A second click within 100
     * ms disposes the first before its buffer emits, so only the last click acts.
     */
    @Override
    protected void onViewClicked(View v) {
        if (mDisposable != null && !mDisposable.isDisposed()) mDisposable.dispose();
        initAbout(this);
        initFeature(this);
        mDisposable = Observable.create((ObservableEmitter<View> emitter) -> emitter.onNext(v)).buffer(100, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(view -> {
            // The source never completes, so the buffer keeps emitting empty lists every 100 ms
            // until it is disposed. Those empty lists are ignored here.
            if (view.size() == 0) return;
            int vId = v.getId();
            if (vId == R.id.tv_tab2_foot1 || vId == R.id.tv_tab2_foot2 || vId == R.id.tv_tab2_foot3 || vId == R.id.tv_tab2_foot4 || vId == R.id.tv_features_clear || vId == R.id.tv_errorlayout_reflash) {
                mIsMainPageActionClick = true;
                LogUtil.d("onViewClicked, mIsDnsChanged = " + mIsDnsChanged + ", isDnsAvailable = " + BaseConstants.mUrlData.isDnsAvailable());
                // The current route is swapped for the evaluated one only if one exists and DNS
                // changed. It also needs either a clear click or a current route whose DNS is
                // unavailable. Example: a foot2 click while the current DNS is available keeps the
                // route, while a clear click swaps it regardless.
                if (mNewEvalUrlData != null && mIsDnsChanged && (vId == R.id.tv_features_clear || !BaseConstants.mUrlData.isDnsAvailable())) {
                    BaseConstants.mUrlData = mNewEvalUrlData.clone();
                    String foot1Url = BaseConstants.mUrlData.getFoot1_url();
                    // The URL order is recomputed from the new foot1 URL, so later status strings
                    // describe the route actually in use.
                    BaseConstants.mUrlOrder = mMjMgr.getUrlOrder(foot1Url);
                    if (vId == R.id.tv_tab2_foot1 || vId == R.id.tv_tab2_foot2 || vId == R.id.tv_tab2_foot3 || vId == R.id.tv_tab2_foot4) {
                        // Only footer clicks reset the restore flag, so the next page finish
                        // restores cookies and local storage for the newly chosen route.
                        mIsLocalStorageCookieRestored = false;
                    }
                    mWvClient.setFoot1_url(foot1Url);
                    Write_MjInfo();
                    flag(BaseConstants.mUrlData.getClean_flag().trim(), BaseConstants.mUrlData.getReload_flag().trim(), BaseConstants.mUrlData.getPhoneRotate());
                    Notify_FootInfo();
                }
            }

            if (vId == R.id.tv_features_close) {

                dismissFeatureDialog();
            } else if (vId == R.id.tv_aboutlayout_close) {

                dismissAboutDialog();
            } else if (vId == R.id.tv_errorlayout_reflash) {

                // Refresh restarts the launch with stage "A". IsChangeRoutes is set before
                // stopLoading, so the finish event of the stopped page is not judged as a failed
                // load.
                setErrorReflashTimeTemp();
                mErrorStatusStage = "A";
                IsChangeRoutes =true;
                wvWebview.stopLoading();
                dismissFeatureDialog();
                mMjMgr.clearUrlDataList();
                // The route list is emptied here, and the list given is new, so the dialog shows
                // no stale routes.
                mainPresenter.setRoutesList(BaseConstants.mUrlData, new ArrayList<>(), true);
                if (Utils.isNetConnected(X5Activity.this)) {
                    intoWeb = false;
                    // WebAllPass is reset only when IS_RENT_SITE is false.
                    if (!Boolean.valueOf(Constants.IS_RENT_SITE)) {
                    WebAllPass = false;
                    }
                    // Online, foot1 and the extra URL are cleared before restarting. The
                    // cache-clear event carries false, so it does not reload foot1 itself and the
                    // ReStart stage drives the next load.
                    BaseConstants.mUrlData.setFoot1(null);
                    BaseConstants.mUrlData.setExtra_url(null);
                    EventBus.getDefault().post(new BroadcastEvent<>("EVENT_WEBVIEW_CLEAR_COOKIE_LOCALSTORAGE", null));
                    EventBus.getDefault().post(new BroadcastEvent<>("EVENT_Webview_ClearCache", false));
                    mLaunchManager.notifyFinish(LaunchManager.stageFinish.ReStart);
                } else {
                    // Offline, the error layout shows error type 1 with status 440, the same pair
                    // serWebViewUrl uses for no network.
                    ShowErrorlayout(mMjMgr.createErrorCodeStr(1), mMjMgr.createStatusStr(mErrorStatusStage, BaseConstants.mMjOrder, BaseConstants.mUrlOrder, 440));
                    GoneLoadingLayout();
                }
            } else if (vId == R.id.tv_features_clear) {
                // Same restart steps as refresh, except that the error-refresh time is not
                // recorded.
                mErrorStatusStage = "A";
                IsChangeRoutes =true;
                wvWebview.stopLoading();
                dismissFeatureDialog();
                mMjMgr.clearUrlDataList();
                mainPresenter.setRoutesList(BaseConstants.mUrlData, new ArrayList<>(), true);
                if (Utils.isNetConnected(X5Activity.this)) {
                    intoWeb = false;
                    if (!Boolean.valueOf(Constants.IS_RENT_SITE)) {
                        WebAllPass = false;
                    }
                    BaseConstants.mUrlData.setFoot1(null);
                    BaseConstants.mUrlData.setExtra_url(null);
                    EventBus.getDefault().post(new BroadcastEvent<>("EVENT_WEBVIEW_CLEAR_COOKIE_LOCALSTORAGE", null));
                    EventBus.getDefault().post(new BroadcastEvent<>("EVENT_Webview_ClearCache", false));
                    mLaunchManager.notifyFinish(LaunchManager.stageFinish.ReStart);
                } else {
                    ShowErrorlayout(mMjMgr.createErrorCodeStr(1), mMjMgr.createStatusStr(mErrorStatusStage, BaseConstants.mMjOrder, BaseConstants.mUrlOrder, 440));
                    GoneLoadingLayout();
                }

            } else if (vId == R.id.tv_tab_back) {

                // Builds a back-key down event, so the on-screen back tab takes the same
                // dispatchKeyEvent path as the hardware back key.
                dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

            } else if (vId == R.id.tv_tab_foot1 || vId == R.id.tv_tab2_foot1) {

                DebugUtil.showDebugToast("foot1 url = " + (BaseConstants.mUrlData.getFoot1_url()));
                // Each footer button loads its URL from the current UrlData and posts that page's
                // ad event. foot4 exists only on the tab2 footer layout.
                serWebViewUrl(BaseConstants.mUrlData.getFoot1_url());
                EventBus.getDefault().post(new BroadcastEvent<>("EVENT_Ad_PushURL", foot1_AdEvent));


            } else if (vId == R.id.tv_tab_foot2 || vId == R.id.tv_tab2_foot2) {

                DebugUtil.showDebugToast("foot2 url = " + (BaseConstants.mUrlData.getFoot2_url()));
                serWebViewUrl(BaseConstants.mUrlData.getFoot2_url());
                EventBus.getDefault().post(new BroadcastEvent<>("EVENT_Ad_PushURL", foot2_AdEvent));


            } else if (vId == R.id.tv_tab_foot3 || vId == R.id.tv_tab2_foot3) {

                DebugUtil.showDebugToast("foot3 url = " + (BaseConstants.mUrlData.getFoot3_url()));
                serWebViewUrl(BaseConstants.mUrlData.getFoot3_url());
                EventBus.getDefault().post(new BroadcastEvent<>("EVENT_Ad_PushURL", foot3_AdEvent));


            } else if (vId == R.id.tv_tab2_foot4) {

                DebugUtil.showDebugToast("foot4 url = " + (BaseConstants.mUrlData.getFoot4_url()));
                serWebViewUrl(BaseConstants.mUrlData.getFoot4_url());
                EventBus.getDefault().post(new BroadcastEvent<>("EVENT_Ad_PushURL", foot4_AdEvent));

            } else if (vId == R.id.tv_tab_version || vId == R.id.tv_tab2_version) {

                showAboutDialog(this);
                // Looks up the IP through the current Mj URL for the given stage and order. The
                // callback then fills it into the about dialog.
                Utils.getIP(mMjMgr.getMjUrl(mErrorStatusStage, BaseConstants.mMjOrder), (getIpInfoData, e) -> AboutInfoNotify(getIpInfoData.getIp()));

            } else if (vId == R.id.tv_tab_features || vId == R.id.tv_tab2_features) {

                // Cookies and local storage are backed up before the feature dialog opens. The
                // route list is then filled from the sorted UrlData once the list arrives.
                EventBus.getDefault().post(new BroadcastEvent<>("EVENT_WEBVIEW_BACKUP_COOKIE_LOCALSTORAGE", null));
                showFeatureDialog(this);
                mMjMgr.getSortedUrlData().subscribe(new Observer<List<UrlData>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<UrlData> list) {
                        mainPresenter.setRoutesList(BaseConstants.mUrlData, list, false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });

            } else if (vId == R.id.sw_features_autoSwitch) {

                // The switch state is saved. Turning it on starts domain evaluation at once, and
                // turning it off releases the evaluation service.
                mIsAutoEvaluate = swFeaturesAutoSwitch.isChecked();
                Write_AutoRoutes(mIsAutoEvaluate);
                if (mIsAutoEvaluate) evaluateDomain();
                else DomainEvaluateService.release();

            }
        });

    }


    @Override
    public void onClick(View v) {

    }


    /**
     * greenrobot EventBus calls methods named onEventMainThread on the main thread for registered
     * subscribers. Event names that match no case are ignored, and each case casts the event data
     * to the type it expects.
     */
    public void onEventMainThread(final BroadcastEvent event) {
        LogUtil.i("quinn BroadcastEvent");
        switch (event.getEvent()) {
            case "EVENT_WebUploadData":
                getUploadData(BaseConstants.mUrlData.getFoot1_url());
                break;

            case "EVENT_PatchVersion_Update":
                // Posted by getUploadData after newer patch files are queued. The version is kept
                // in memory and also written to storage.
                BaseConstants.AppInfo.APP_PATCHVERSION = (String) event.getData();
                Write_appPatchVersion(BaseConstants.AppInfo.APP_PATCHVERSION);
                break;

            // Switches to the UrlData in the event. IsChangeRoutes is set before stopLoading, and
            // the restore, intoWeb and WebAllPass flags are reset, so the new foot1 page is judged
            // from scratch.
            case "EVENT_ChangeRoutes":
                IsChangeRoutes =true;
                wvWebview.stopLoading();
                BaseConstants.mUrlData = (UrlData) event.getData();
                LogUtil.i("changeRoutes = " + BaseConstants.mUrlData.getFoot1_url());
                dismissFeatureDialog();
                mIsLocalStorageCookieRestored = false;
                BaseConstants.mUrlOrder = mMjMgr.getUrlOrder(BaseConstants.mUrlData.getFoot1_url());
                mWvClient.setFoot1_url(BaseConstants.mUrlData.getFoot1_url());
                intoWeb = false;
                if (!Boolean.valueOf(Constants.IS_RENT_SITE)) {
                    WebAllPass = false;
                }
                serWebViewUrl(BaseConstants.mUrlData.getFoot1_url());
                break;

            // Page start begins bandwidth sampling, clears IsChangeRoutes and records startTime
            // for the elapsed time measured at finish. It also resets the timeout and
            // received-error flags.
            case "EVENT_Webview_OnStart":
                LogUtil.i("webViewType EVENT_WEBVIEW_ONSTART");
                DeviceBandwidthSampler.getInstance().startSampling();
                IsChangeRoutes =false;
                startTime = System.currentTimeMillis();
                mIsPageTimeOut = false;
                mIsDispOnRecvError.set(false);
                zpWebloadingProgressBar.setVisibility(View.VISIBLE);
                clWeblayout.setVisibility(View.VISIBLE);
                break;

            case "EVENT_WEBVIEW_ONRECEIVED_ERROR":
                LogUtil.i("webViewType EVENT_WEBVIEW_ONRECEIVED_ERROR");
                DeviceBandwidthSampler.getInstance().stopSampling();

                WebViewErrorData errorData = (WebViewErrorData) event.getData();
                String strErrorUrl = errorData.getErrorUrl();
                // A failing URL is pinged before anything is reported. A successful ping means no
                // error is processed.
                Utils.ping(strErrorUrl).subscribe(new Observer<Response<String>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Response<String> response) {
                        if (!response.isSuccessful()) {
                            onProcessError(null, response.code());
                        }
                    }

                    // Maps a failure to a status and type. Offline gives 440/1,
                    // UnknownHostException gives 404/201, SocketTimeoutException gives 408/202,
                    // and any other throwable gives 400/201. A non-success HTTP response while
                    // online keeps its own code with type 201 and an empty description.
                    private void onProcessError(Throwable e, int statusCode) {
                        String desc = "";
                        int errType = 201;
                        if (!Utils.isNetConnected(X5Activity.this)) {
                            statusCode = 440;
                            errType = 1;
                        } else {
                            if (e != null) {
                                e.printStackTrace();
                                if (e instanceof UnknownHostException) {
                                    statusCode = 404;
                                    errType = 201;
                                } else if (e instanceof SocketTimeoutException) {
                                    statusCode = 408;
                                    errType = 202;
                                } else {
                                    statusCode = 400;
                                    errType = 201;
                                }
                                desc = e.getMessage();
                            }
                        }
                        String statusInfo = mMjMgr.createStatusStr(mErrorStatusStage, BaseConstants.mMjOrder, BaseConstants.mUrlOrder, statusCode);
                        processErrorInfo(BaseConstants.mMjOrder, errType, statusInfo, desc, strErrorUrl);
                        // Every case is reported, but only 404 and 400 schedule the error layout.
                        // Example: an HTTP 500 or an offline 440 is logged without it. The pending
                        // runnable is removed first, so repeated errors show it once, 300 ms after
                        // the last one.
                        if (statusCode == 404 || statusCode == 400) {
                            mErrorLayoutRunnable.mErrorCodeStr = mMjMgr.createErrorCodeStr(errType);
                            mErrorLayoutRunnable.mStatusInfoStr = statusInfo;
                            mHandler.removeCallbacks(mErrorLayoutRunnable);
                            mHandler.postDelayed(mErrorLayoutRunnable, 300);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        onProcessError(e, -1);
                    }

                    @Override
                    public void onComplete() {

                    }
                });

                break;

            case "EVENT_Webview_OnFinish":
                LogUtil.i("webViewType EVENT_WEBVIEW_ONFINISH");
                DeviceBandwidthSampler.getInstance().stopSampling();
                LogUtil.i("connectionState = " + ConnectionClassManager.getInstance().getCurrentBandwidthQuality());
                final String url = (String) event.getData();
                zpWebloadingProgressBar.setVisibility(View.GONE);
                // Once the site has been reached, a finish only hides the error layout, and only
                // when no received error was shown.
                if (intoWeb) {
                    if (!mIsDispOnRecvError.get()) {
                        llErrorlayout.setVisibility(View.GONE);
                        clWeblayout.setVisibility(View.VISIBLE);
                    }
                } else if (!IsChangeRoutes && !checkWebKeywords() && !Boolean.valueOf(Constants.IS_RENT_SITE)) {
                    String strStatusInfo = mMjMgr.createStatusStr(mErrorStatusStage, BaseConstants.mMjOrder, BaseConstants.mUrlOrder, 442);
                    String errCodeStr = mMjMgr.createErrorCodeStr(201);
                    mMjMgr.setmUrlDataCode(url, 442);
                    LogUtil.i("finishUrl=" + url);
                    mMjMgr.getSortedUrlData().subscribe(new Observer<List<UrlData>>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(List<UrlData> urlDataList) {
                            // Offers a route change only when the best sorted route has both CDN
                            // and DNS codes of 200. Otherwise, or on error, the 442 error layout
                            // is shown.
                            if (!urlDataList.isEmpty() && urlDataList.get(0).getCDNStatusCode() == 200 && urlDataList.get(0).getDNSStatusCode() == 200)
                                showRoutesChangeDialog(urlDataList.get(0));
                            else ShowErrorlayout(errCodeStr, strStatusInfo);
                        }

                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                            ShowErrorlayout(errCodeStr, strStatusInfo);
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
                    processErrorInfo(BaseConstants.mMjOrder, 201, strStatusInfo, "", url);
                } else {
                    // Every other finish counts as success unless the URL is about:blank or the
                    // page timed out. Such a finish shows the web layout and sets intoWeb.
                    if (!url.equals("about:blank") && !mIsPageTimeOut) {
                        llErrorlayout.setVisibility(View.GONE);
                        clWeblayout.setVisibility(View.VISIBLE);
                        if (!intoWeb) {


                            intoWeb = true;
                        }
                    }
                }
                // Restores cookies and local storage only on the first finish since the flag was
                // last reset.
                if (!mIsLocalStorageCookieRestored) {
                    mIsLocalStorageCookieRestored = true;
                    EventBus.getDefault().post(new BroadcastEvent<>("EVENT_WEBVIEW_RESTORE_COOKIE_LOCALSTORAGE", null));
                }
                ViewUtil.dismissProgressDialog();
                GoneLoadingLayout();
                mModuleDelegate.doAction(IDelegateAction.Action.ON_PAGE_FINISH, wvWebview);
                isPushTimeOver.set(false);
                endTime = System.currentTimeMillis();
                ReadTime();
                // Uploads a trace log once after a DNS change that followed a main action click.
                // mMjOrder is a 1-based numeric string, so "2" selects MULTI_MJ_URLS[1]. A
                // non-numeric or out-of-range value throws here.
                if (mIsMainPageActionClick && mIsDnsChanged) {
                    int mjOrderIndex = Integer.parseInt(BaseConstants.mMjOrder) - 1;
                    String mjUrl = BaseConstants.API.MULTI_MJ_URLS[mjOrderIndex];
                    String domain = Utils.getDomain(BaseConstants.mUrlData.getFoot1_url());
                    String time = Utils.getElaspeTimeStr(startTime, endTime);
                    // Cleared before the upload, so one DNS change produces one trace log.
                    mIsDnsChanged = false;
                    String cdnRecords = mMjMgr.createCDNDetectRecordsStr();
                    TraceManager.uploadTraceLog(getString(R.string.app_name), domain, time, mjUrl, telManager.getNetworkOperatorName(), cdnRecords);
                }
                mIsMainPageActionClick = false;
                Utils.release(this);
                break;

            case "EVENT_Webview_Reload":
                wvWebview.reload();
                break;

            case "EVENT_Webview_weballpass":
                 // Static, so the flag is shared by every instance of this activity.
                 WebAllPass =true;
                break;

            case "EVENT_WEBVIEW_BACKUP_COOKIE_LOCALSTORAGE":
                // Cookies are backed up and restored keyed by the current foot1 URL. Local storage
                // is read from the web view itself.
                mCustCookieMgr.backupCookie(this, BaseConstants.mUrlData.getFoot1_url());
                mCustLocalStorageMgr.backupLocalStorage(wvWebview);
                break;

            case "EVENT_WEBVIEW_RESTORE_COOKIE_LOCALSTORAGE":
                // Restoring puts local storage back first and cookies second, the reverse of the
                // backup order.
                mCustLocalStorageMgr.restoreLocalStorage(wvWebview);
                mCustCookieMgr.restoreCookie(this, BaseConstants.mUrlData.getFoot1_url());
                break;

            case "EVENT_WEBVIEW_CLEAR_COOKIE_LOCALSTORAGE":
                mCustCookieMgr.clearCookie();
                mCustLocalStorageMgr.clearLocalStorage(wvWebview);
                break;

            case "EVENT_Webview_ClearCache":
                // The event data must be a non-null Boolean to unbox.
                boolean needReload = (boolean) event.getData();
                wvWebview.clearCache(true);
                WebViewCacheInterceptorInst.getInstance().clearCache();
                // Reloads foot1 only when a reload was asked for and foot1 is non-empty.
                if (!TextUtils.isEmpty(BaseConstants.mUrlData.getFoot1_url()) && needReload)
                    serWebViewUrl(BaseConstants.mUrlData.getFoot1_url());
                break;


            case "EVENT_Webview_Seturl":
                serWebViewUrl((String) event.getData());
                break;

            case "EVENT_SaveScreenShot":

                try {
                    // Without write permission, the permission is requested and the handler
                    // returns, so no screenshot is taken for this event and the user has to
                    // trigger it again.
                    if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        checkPremission();
                        return;
                    }
                    // The screenshot is both captured and saved on a new thread, off the main
                    // thread.
                    new Thread(() -> mainPresenter.saveImageToGallery(X5Activity.this, mainPresenter.getScreenShot())).start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "EVENT_Ad_PushURL":
                SetUrlEventBus setUrlEventBus = (SetUrlEventBus) event.getData();

                // The popup activity opens only when both the image and the URL are non-empty.
                if (!setUrlEventBus.getPopup_image().equals("") & !setUrlEventBus.getPopup_url().equals("")) {

                    Intent intent = new Intent(X5Activity.this, AdDialog.class);
                    intent.putExtra("ad_image", setUrlEventBus.getPopup_image());
                    intent.putExtra("ad_url", setUrlEventBus.getPopup_url());
                    intent.putExtra("ad_pagename", setUrlEventBus.getPagename());
                    startActivity(intent);

                }

                   // Shown independently of the popup when message, button and URL are all
                   // non-empty, so both can appear for one event.
                   if (!TextUtils.isEmpty(setUrlEventBus.getSnackbar_msg())
                           && !TextUtils.isEmpty(setUrlEventBus.getSnackbar_btn())
                           && !TextUtils.isEmpty(setUrlEventBus.getSnackbar_url())){

                       // This handler already runs on the main thread, so runOnUiThread runs the
                       // snackbar code at once.
                       runOnUiThread(() -> ViewUtil.showSnackbar(clWeblayout,
                               setUrlEventBus.getSnackbar_msg(),
                               setUrlEventBus.getSnackbar_btn(),
                               setUrlEventBus.getSnackbar_url(),
                               setUrlEventBus.getPagename()));
                   }



                break;


        }
    }

    /**
     * Always sets stage "B" first, so error strings from this load carry that stage. Online, it
     * pushes the current foot1 URL and align setting into the client before loading. Offline, it
     * shows error type 1 with status 440.
     */
    public void serWebViewUrl(String url) {
        LogUtil.i("serWebViewUrl = " + url);
        mErrorStatusStage = "B";
        if (Utils.isNetConnected(X5Activity.this)) {
            initWebLayout();
            mWvClient.setFoot1_url(BaseConstants.mUrlData.getFoot1_url());
            mWvClient.setIsAlignOnline(mIsAlignOnline);
            wvWebview.loadUrl(url);
            // Below Lollipop, the cache interceptor also loads the URL with the web view's user
            // agent.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                WebViewCacheInterceptorInst.getInstance().loadUrl(url, wvWebview.getSettings().getUserAgentString());
            }
        } else {
            ShowErrorlayout(mMjMgr.createErrorCodeStr(1), mMjMgr.createStatusStr(mErrorStatusStage, BaseConstants.mMjOrder, BaseConstants.mUrlOrder, 440));
            GoneLoadingLayout();
        }
    }

    /**
     * True once a page has finished successfully on the current route. Refresh, clear and route
     * changes reset it, which makes the next finish go through the error check.
     */
    private boolean intoWeb = false;
    public static Boolean WebAllPass =false;



    /**
     * Scans the URLs the web client is loading for either all-pass keyword. It returns true on the
     * first match, and false for an empty list.
     */
    public boolean checkWebKeywords() {
        List<String> stringList = CustWebviewClient.getmLoadingList();
        for (String urlStr : stringList) {
            if (urlStr.contains(BaseConstants.Keyword.AllPassWebKeyword) || urlStr.contains(BaseConstants.Keyword.AllPassWebKeyword2)) {
                return true;
            }
        }
        return false;
    }

    public void getUploadData(String AppUrl) {
        LogUtil.i("PATCHVERSION getUploadData");
        // A non-URL ends the CheckUpload stage at once, so the launch does not wait for a patch
        // check.
        if (!Utils.isUrl(AppUrl)) {
            mLaunchManager.notifyFinish(LaunchManager.stageFinish.CheckUpload);
            return;
        }

        URL url = null;
        try {
            url = new URL(AppUrl);
            // The patch base keeps only the protocol, the authority and a trailing slash, dropping
            // path and query. If parsing fails, the previous base is left as it was.
            BaseConstants.PreloadFile.appPatchUrl = url.getProtocol() + "://" + url.getAuthority() + "/";
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        DeviceBandwidthSampler.getInstance().startSampling();
        PreloadFileManager.getAppConfig(BaseConstants.PreloadFile.appPatchUrl + BaseConstants.PreloadFile.appConfig, new PreloadFileManager.IappConfigListener() {
            @Override
            public void onConfigInfo(String config) {
                DeviceBandwidthSampler.getInstance().stopSampling();
                LogUtil.i("PATCHVERSION config = " + config);
                LogUtil.i("APP_PATCHVERSION = " + BaseConstants.AppInfo.APP_PATCHVERSION);
                String[] configList;
                // A config without the download-resource marker ends the stage. A config with it
                // has the patch version on its first line and resource paths on the remaining
                // lines.
                if (config.contains(BaseConstants.PreloadFile.downloadResource)) {
                    configList = config.split("\n");
                    ArrayList<String> configArraylist = new ArrayList<>();
                    // Versions compare as strings, character by character. Example: a stored "1.2"
                    // against a config "1.3" gives a negative result, so the newer files are
                    // fetched.
                    if (BaseConstants.AppInfo.APP_PATCHVERSION.compareTo(configList[0]) < 0) {
                        File indexFile = new File(BaseConstants.PreloadFile.preloadFilePath, BaseConstants.PreloadFile.indexHtml);
                        // The cached index page is deleted before the new resources are
                        // downloaded.
                        LogUtil.i("fileDownload PATCHVERSION deleteFile = " + FileUtil.deleteFile(indexFile.getAbsolutePath()));
                        for (int i = 1; i < configList.length; i++) {
                            // Each resource path has its dist prefix replaced by the patch base,
                            // making a full download URL.
                            String appResourceUrl = (configList[i]).replace(BaseConstants.PreloadFile.dist, BaseConstants.PreloadFile.appPatchUrl);
                            configArraylist.add(appResourceUrl);
                        }
                        FileUtil.downloadFile(configArraylist);
                        // The new version is posted rather than stored directly. The event handler
                        // saves it.
                        EventBus.getDefault().post(new BroadcastEvent<>("EVENT_PatchVersion_Update", configList[0]));
                    } else {
                        // With no newer version, resources whose earlier download failed are read
                        // back as a JSON list from preferences and queued again. The in-memory
                        // list is cleared after being copied.
                        BaseConstants.PreloadFile.downloadErrorList = Utils.fromJson((String) SharePreferenceUtils.get("downloadPatchErrorList", ""), ArrayList.class);
                        LogUtil.i("fileDownload downloadErrorList = " + BaseConstants.PreloadFile.downloadErrorList.size());
                        if (BaseConstants.PreloadFile.downloadErrorList.size() > 0) {
                            for (int i = 0; i < BaseConstants.PreloadFile.downloadErrorList.size(); i++) {
                                String appResourceUrl = (BaseConstants.PreloadFile.downloadErrorList.get(i)).replace(BaseConstants.PreloadFile.dist, BaseConstants.PreloadFile.appPatchUrl);
                                LogUtil.i("appResourceUrl = " + appResourceUrl);
                                configArraylist.add(appResourceUrl);
                            }
                            LogUtil.i("configArraylist = " + configArraylist.size());
                            BaseConstants.PreloadFile.downloadErrorList.clear();
                            FileUtil.downloadFile(configArraylist);
                        } else {
                            mLaunchManager.notifyFinish(LaunchManager.stageFinish.CheckUpload);
                        }
                    }
                } else {
                    mLaunchManager.notifyFinish(LaunchManager.stageFinish.CheckUpload);
                }
            }

            @Override
            public void onConfigError() {
                // A config fetch error also ends CheckUpload, so a failing server does not stall
                // the launch.
                DeviceBandwidthSampler.getInstance().stopSampling();
                LogUtil.i("fileDownload getAppConfig Error");
                mLaunchManager.notifyFinish(LaunchManager.stageFinish.CheckUpload);
            }
        });

    }


    /**
     * Stage handlers used by the launch manager. Each one sets the loading message for its stage
     * and starts that stage's work.
     */
    LaunchManager.IHubListener iHubListener = new LaunchManager.IHubListener() {
        @Override
        public void checkMj() {
            setLoadingMisstext(getString(R.string.loading_miss_text2));
            getjson();
        }

        @Override
        public void checkUploadData() {
            setLoadingMisstext(getString(R.string.loading_miss_text3));
            getUploadData(BaseConstants.mUrlData.getFoot1_url());
        }

        @Override
        public void initData() {
            // The launched route is copied as the baseline evaluated route, so onViewClicked has
            // data to swap to before any evaluation runs.
            mNewEvalUrlData = BaseConstants.mUrlData.clone();
            BaseConstants.AppInfo.IS_USE_NEW_FOOT_LAYOUT = BaseConstants.mUrlData.getIs_foot_4_btns();
            SetKeyWord();
            Notify_FootInfo();
            initFootbtnLayout(BaseConstants.AppInfo.IS_USE_NEW_FOOT_LAYOUT);
            setAdEvent();
            checkUpgrade();
            checkMaintainWebRes();
            flag(BaseConstants.mUrlData.getClean_flag().trim(), BaseConstants.mUrlData.getReload_flag().trim(), BaseConstants.mUrlData.getPhoneRotate());
            // InitData is reported before domain evaluation starts, so evaluation does not hold
            // back the launch.
            mLaunchManager.notifyFinish(LaunchManager.stageFinish.InitData);
            if (mIsAutoEvaluate) evaluateDomain();
        }

        @Override
        public void startWebLoad() {
            setLoadingMisstext(getString(R.string.loading_miss_text4));
            // Force-launch builds load a fixed URL and post no ad event. Otherwise the foot1 ad
            // event is posted before foot1 is loaded.
            if (Constants.IS_FORCE_LAUNCH_TO_LOAD_URL) {
                serWebViewUrl(Constants.FORCE_DIRECT_URL);
            } else {
                EventBus.getDefault().post(new BroadcastEvent<>("EVENT_Ad_PushURL", foot1_AdEvent));
                serWebViewUrl(BaseConstants.mUrlData.getFoot1_url());
            }
        }
    };



    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Both orientation cases are empty, so a rotation only runs the superclass handling.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_PORTRAIT:


                break;
            case Configuration.ORIENTATION_LANDSCAPE:

                break;
        }


    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Unsubscribes the event bus, disposes the click subscription and removes the bandwidth
     * listener. All three steps share one try block, so an exception in an earlier step skips the
     * later ones and is only printed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            EventBus.getDefault().unregister(this);
            if (mDisposable != null) mDisposable.dispose();
            ConnectionClassManager.getInstance().remove(connectionStateChangeListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }




}
