/*
 * Sets up the web shell screen in onCreate: its views, a web view with JavaScript and DOM storage
 * on, the footer and dialog clicks, and the route saved from the last run. Every click is routed
 * to the subclass's onViewClicked. Route state lives in static fields of BaseConstants, which
 * getjson, Read_MjInfo and the footer, keyword and ad setters read or write. getjson asks the
 * route servers in order and, on success, saves the list and reports CheckMj to the launch
 * manager. A page load started through initWebLayout is cut off after 30 seconds, and errors end
 * in ShowErrorlayout, which swaps the web layout for the error layout.
 */
package com.dortabex.Main;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.dortabex.EventBus.SetUrlEventBus;
import com.dortabex.EventBus.bridge.BroadcastEvent;
import com.dortabex.R;
import com.dortabex.Util.BaseConstants;
import com.dortabex.Util.DebugUtil;
import com.dortabex.Util.LogUtil;
import com.dortabex.Util.SharePreferenceUtils;
import com.dortabex.Util.Utils;
import com.dortabex.Util.ViewUtil;
import com.dortabex.Util.activityManager.ActivityMgr;
import com.dortabex.api.MjManager;
import com.dortabex.api.response.UrlData;
import com.dortabex.services.DomainEvaluateService;
import com.dortabex.webview.CustCookieManager;
import com.dortabex.webview.CustLocalStorageManager;
import com.dortabex.webview.CustWebviewClient;
import com.google.gson.reflect.TypeToken;
import com.tencent.smtt.sdk.WebView;

import de.greenrobot.event.EventBus;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import retrofit2.HttpException;

/**
 * The web shell's screen: web, loading and error layouts, the two footers, the about and features
 * dialogs, and the launch steps that X5Activity runs.
 */
public abstract class CoreActivity extends Activity implements View.OnClickListener {

    /**
     * A single 30 second span serves both as the wake hold in Utils.acquire and as the page load
     * timeout.
     */
    private static final long PAGE_TIMEOUT_MS = 30000;

    protected LaunchManager mLaunchManager;
    protected Disposable mDisposable;
    /**
     * mIsPageTimeOut is set by the timeout runnable, mIsDnsChanged by evaluateDomain's callback,
     * and mIsAlignOnline by flag.
     */
    protected boolean mIsDnsChanged, mIsAutoEvaluate, mIsPageTimeOut, mIsAlignOnline;
    protected UrlData mNewEvalUrlData;
    protected MjManager mMjMgr;
    protected CustWebviewClient mWvClient;
    /**
     * This stage letter goes into every status string; getjson resets it to "A".
     */
    protected String mErrorStatusStage = "A";
    protected WebView wvWebview;
    protected MainPresenter mainPresenter;
    protected SetUrlEventBus foot1_AdEvent, foot2_AdEvent, foot3_AdEvent, foot4_AdEvent;
    protected CompoundButton swFeaturesAutoSwitch;
    protected long startTime, endTime;
    /**
     * Set to true once ErrorLayoutRunnable has shown the error layout.
     */
    protected final AtomicBoolean mIsDispOnRecvError = new AtomicBoolean(false);
    protected final AtomicBoolean isPushTimeOver = new AtomicBoolean(false);
    protected View zpWebloadingProgressBar, llErrorlayout, llLoadinglayout, llFoot, llFoot2;
    protected ViewGroup clWeblayout;
    protected TextView tvLoadingMisstext, tvErrorCode, tvErrorStatus, tvAboutPatchVersion, tvAboutIp;
    protected Handler mHandler;
    /**
     * Callers fill its two strings before posting it; run then shows them.
     */
    protected ErrorLayoutRunnable mErrorLayoutRunnable = new ErrorLayoutRunnable();
    /**
     * The default delegate only logs the action together with the web view's domain list.
     */
    protected IDelegateAction mModuleDelegate = (action, webView) -> LogUtil.i(action + " domains = " + Utils.getDomainList(webView));
    protected TelephonyManager telManager;
    protected CustCookieManager mCustCookieMgr = new CustCookieManager();
    protected CustLocalStorageManager mCustLocalStorageMgr = new CustLocalStorageManager();
    private RoutesAdapter mRoutesAdapter;
    private AlertDialog mAboutDialog, mFeatureDialog;
    /**
     * Holds 0 when no reflash is pending. setErrorReflashTimeTemp stamps it, and ReadTime reports
     * the elapsed time once and then clears it.
     */
    private long mErrorReflashTime;
    /**
     * A progress bar that is no longer visible means the page has already finished, so nothing
     * happens. Otherwise the load is marked as timed out and shown as error 202 with status 408.
     */
    private final Runnable mPageTimeoutRunnable = () -> {
        if (zpWebloadingProgressBar.getVisibility() != View.VISIBLE) return;
        mIsPageTimeOut = true;
        ShowErrorlayout(mMjMgr.createErrorCodeStr(202), mMjMgr.createStatusStr(mErrorStatusStage, BaseConstants.mMjOrder, BaseConstants.mUrlOrder, 408));
    };

    /** Shows the error layout for a page error, posted a little after the error arrives. */
    public class ErrorLayoutRunnable implements Runnable {
        public String mErrorCodeStr, mStatusInfoStr;

        @Override
        public void run() {
            mIsDispOnRecvError.set(true);
            ShowErrorlayout(mErrorCodeStr, mStatusInfoStr);
        }
    }

    /**
     * Every footer, error-refresh and dialog click registered below is routed here.
     */
    protected abstract void onViewClicked(View v);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ActivityMgr.setTagActivity(this);
        SharePreferenceUtils.init(this);
        // The static array outlives this activity within the process, so the resource array is
        // read only when the array is still unset.
        if (BaseConstants.API.MULTI_MJ_URLS == null)
            BaseConstants.API.MULTI_MJ_URLS = getResources().getStringArray(R.array.mj_urls);
        BaseConstants.PreloadFile.preloadFilePath = new File(getFilesDir(), "preload").getPath();
        mHandler = new Handler();
        mMjMgr = MjManager.getInstance();
        telManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

        clWeblayout = findViewById(R.id.cl_weblayout);
        wvWebview = findViewById(R.id.wv_webview);
        zpWebloadingProgressBar = findViewById(R.id.zp_webloading_progressBar);
        llLoadinglayout = findViewById(R.id.ll_loadinglayout);
        tvLoadingMisstext = findViewById(R.id.tv_loading_misstext);
        llErrorlayout = findViewById(R.id.ll_errorlayout);
        tvErrorCode = findViewById(R.id.tv_errorlayout_code);
        tvErrorStatus = findViewById(R.id.tv_errorlayout_status);
        llFoot = findViewById(R.id.ll_foot);
        llFoot2 = findViewById(R.id.ll_foot2);
        // Each of these views shares the same listener, which forwards to onViewClicked.
        for (int id : new int[]{R.id.tv_errorlayout_reflash, R.id.tv_tab_back, R.id.tv_tab_foot1, R.id.tv_tab_foot2,
                R.id.tv_tab_foot3, R.id.tv_tab_version, R.id.tv_tab_features, R.id.tv_tab2_foot1, R.id.tv_tab2_foot2,
                R.id.tv_tab2_foot3, R.id.tv_tab2_foot4, R.id.tv_tab2_version, R.id.tv_tab2_features}) {
            findViewById(id).setOnClickListener(v -> onViewClicked(v));
        }

        wvWebview.getSettings().setJavaScriptEnabled(true);
        wvWebview.getSettings().setDomStorageEnabled(true);
        mWvClient = new CustWebviewClient();
        wvWebview.setWebViewClient(mWvClient);
        // The feature dialog and the presenter share one adapter, and it starts empty.
        mRoutesAdapter = new RoutesAdapter(this, new ArrayList<>());
        mainPresenter = new MainPresenter(mRoutesAdapter, clWeblayout);

        // A patch version of "0" means no preloaded web files; checkMaintainWebRes skips its file
        // check in that case.
        BaseConstants.AppInfo.APP_PATCHVERSION = (String) SharePreferenceUtils.get("appPatchVersion", "0");
        mIsAutoEvaluate = (Boolean) SharePreferenceUtils.get("autoRoutes", false);
        // This runs last because it fills BaseConstants.mUrlData, which the footer and ad setters
        // read later.
        Read_MjInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ActivityMgr.setTagActivity(this);
    }

    @Override
    protected void onDestroy() {
        // The subclass must have set mLaunchManager by now. Clearing the listeners stops later
        // stage notices from reaching this destroyed screen.
        mLaunchManager.clearListeners();
        DomainEvaluateService.release();
        // Removes the pending page timeout and any posted error layout runnable.
        mHandler.removeCallbacksAndMessages(null);
        dismissAboutDialog();
        dismissFeatureDialog();
        super.onDestroy();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The key is handled only on ACTION_DOWN and only when the web view has history; otherwise
        // the default handling runs.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && wvWebview.canGoBack()) {
            wvWebview.goBack();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    private String getVersionName() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Returns an empty string when the package info cannot be found.
            return "";
        }
    }

    public void initAbout(Activity activity) {
        // The dialog is built once. Later calls return early, so the dialog keeps the activity
        // passed on the first call.
        if (mAboutDialog != null) return;
        View view = getLayoutInflater().inflate(R.layout.dialog_about, null);
        ((TextView) view.findViewById(R.id.tv_about_version)).setText(getString(R.string.about_version, getVersionName()));
        tvAboutPatchVersion = view.findViewById(R.id.tv_about_patchversion);
        tvAboutIp = view.findViewById(R.id.tv_about_ip);
        view.findViewById(R.id.tv_aboutlayout_close).setOnClickListener(v -> onViewClicked(v));
        mAboutDialog = new AlertDialog.Builder(activity).setView(view).create();
    }

    public void showAboutDialog(Activity activity) {
        initAbout(activity);
        tvAboutPatchVersion.setText(getString(R.string.about_patch_version, BaseConstants.AppInfo.APP_PATCHVERSION));
        // The IP line is blanked on each show until AboutInfoNotify fills it.
        tvAboutIp.setText(getString(R.string.about_ip, ""));
        mAboutDialog.show();
    }

    public void dismissAboutDialog() {
        if (mAboutDialog != null) mAboutDialog.dismiss();
    }

    /**
     * Precondition: initAbout has run, because tvAboutIp is assigned there.
     */
    public void AboutInfoNotify(String ip) {
        tvAboutIp.setText(getString(R.string.about_ip, ip));
    }

    public void initFeature(Activity activity) {
        if (mFeatureDialog != null) return;
        View view = getLayoutInflater().inflate(R.layout.dialog_feature, null);
        RecyclerView rvRoutes = view.findViewById(R.id.rv_features_routes);
        rvRoutes.setLayoutManager(new LinearLayoutManager(activity));
        rvRoutes.setAdapter(mRoutesAdapter);
        swFeaturesAutoSwitch = view.findViewById(R.id.sw_features_autoSwitch);
        // The switch starts from the saved autoRoutes value that onCreate read.
        swFeaturesAutoSwitch.setChecked(mIsAutoEvaluate);
        for (int id : new int[]{R.id.sw_features_autoSwitch, R.id.tv_features_clear, R.id.tv_features_close}) {
            view.findViewById(id).setOnClickListener(v -> onViewClicked(v));
        }
        mFeatureDialog = new AlertDialog.Builder(activity).setView(view).create();
    }

    public void showFeatureDialog(Activity activity) {
        initFeature(activity);
        // An empty list is passed, so the dialog lists only the current route.
        mainPresenter.setRoutesList(BaseConstants.mUrlData, new ArrayList<>(), true);
        mFeatureDialog.show();
    }

    public void dismissFeatureDialog() {
        if (mFeatureDialog != null) mFeatureDialog.dismiss();
    }

    /** Offers the best evaluated route when the page loaded is not the real site. */
    public void showRoutesChangeDialog(UrlData urlData) {
        GoneLoadingLayout();
        // getUrlOrder must return a number here, because parseInt throws on any other text.
        new AlertDialog.Builder(this)
                .setMessage(getString(R.string.routes_change_msg, Integer.parseInt(mMjMgr.getUrlOrder(urlData.getFoot1_url()))))
                .setPositiveButton(android.R.string.ok, (dialog, which) -> EventBus.getDefault().post(new BroadcastEvent<>("EVENT_ChangeRoutes", urlData)))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    public void Write_MjInfo() {
        // Read_MjInfo reads back these same three keys.
        SharePreferenceUtils.put("mjList", Utils.toJson(mMjMgr.getUrlDataList()));
        SharePreferenceUtils.put("mMjOrder", BaseConstants.mMjOrder);
        SharePreferenceUtils.put("mUrlOrder", BaseConstants.mUrlOrder);
    }

    /** The saved route list and the route in use, or none before the first route list. */
    private void Read_MjInfo() {
        // The default "[]" gives an empty list on the first launch.
        List<UrlData> list = Utils.fromJson((String) SharePreferenceUtils.get("mjList", "[]"), new TypeToken<List<UrlData>>() {
        }.getType());
        mMjMgr.setUrlDataList(list);
        BaseConstants.mMjOrder = (String) SharePreferenceUtils.get("mMjOrder", "1");
        BaseConstants.mUrlOrder = (String) SharePreferenceUtils.get("mUrlOrder", "1");
        // Example: a saved order of "3" gives index 2; if the list holds only 2 routes, a new
        // UrlData is used instead. A saved order that is not numeric makes parseInt throw.
        int index = Integer.parseInt(BaseConstants.mUrlOrder) - 1;
        BaseConstants.mUrlData = index >= 0 && index < list.size() ? list.get(index) : new UrlData();
    }

    public void Write_AutoRoutes(boolean isAuto) {
        SharePreferenceUtils.put("autoRoutes", isAuto);
    }

    public void Write_appPatchVersion(String version) {
        SharePreferenceUtils.put("appPatchVersion", version);
    }

    /** The route's flags: clean clears the web cache, reload always loads pages online, phoneRotate lets the screen turn. */
    public void flag(String clean, String reload, String phoneRotate) {
        // Only the exact string "1" turns a flag on; any other value, null included, means off.
        // Example: flag("0", "1", "0") leaves the cache alone, always loads pages online and keeps
        // the screen in portrait.
        if ("1".equals(clean)) EventBus.getDefault().post(new BroadcastEvent<>("EVENT_Webview_ClearCache", false));
        mIsAlignOnline = "1".equals(reload);
        setRequestedOrientation("1".equals(phoneRotate) ? ActivityInfo.SCREEN_ORIENTATION_SENSOR : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /** Footer titles and text colour from the route. */
    public void Notify_FootInfo() {
        UrlData data = BaseConstants.mUrlData;
        // Both footers are filled: the first three tabs of each take foot1 to foot3, and only the
        // second footer has a fourth tab.
        int[] ids = {R.id.tv_tab_foot1, R.id.tv_tab_foot2, R.id.tv_tab_foot3, R.id.tv_tab2_foot1, R.id.tv_tab2_foot2, R.id.tv_tab2_foot3, R.id.tv_tab2_foot4};
        String[] titles = {data.getFoot1(), data.getFoot2(), data.getFoot3(), data.getFoot1(), data.getFoot2(), data.getFoot3(), data.getFoot4()};
        // The text colour comes from the first of the route's footer colours through
        // Utils.inspectColor, with R.color.tab_text as its second argument; the colour array needs
        // at least one entry.
        int textColor = Utils.inspectColor(data.getFoot_colors()[0], R.color.tab_text);
        for (int i = 0; i < ids.length; i++) {
            TextView tab = findViewById(ids[i]);
            tab.setText(titles[i]);
            tab.setTextColor(textColor);
        }
    }

    public void initFootbtnLayout(boolean isFoot4Btns) {
        View footer = isFoot4Btns ? llFoot2 : llFoot;
        // Exactly one footer is visible, and only that one gets the gradient background.
        llFoot.setVisibility(isFoot4Btns ? View.GONE : View.VISIBLE);
        llFoot2.setVisibility(isFoot4Btns ? View.VISIBLE : View.GONE);
        footer.setBackground(Utils.getGradientDrawable(BaseConstants.mUrlData.getFoot_colors()));
    }

    public void SetKeyWord() {
        UrlData data = BaseConstants.mUrlData;
        BaseConstants.Keyword.AllPassWebKeyword = data.getAllpass_keyword();
        BaseConstants.Keyword.AllPassWebKeyword2 = data.getAllpass_keyword2();
        // Example: "pay,bank" becomes [pay, bank], while an empty string becomes a list holding
        // one empty string. The list has a fixed size.
        BaseConstants.Keyword.keywords = Arrays.asList(data.getKeyword().split(","));
    }

    public void setAdEvent() {
        UrlData data = BaseConstants.mUrlData;
        // A missing ad is replaced with an empty SetUrlEventBus whose fields are all "", so
        // callers can read them without null checks.
        foot1_AdEvent = data.getFoot1_ad() != null ? data.getFoot1_ad() : new SetUrlEventBus();
        foot2_AdEvent = data.getFoot2_ad() != null ? data.getFoot2_ad() : new SetUrlEventBus();
        foot3_AdEvent = data.getFoot3_ad() != null ? data.getFoot3_ad() : new SetUrlEventBus();
        foot4_AdEvent = data.getFoot4_ad() != null ? data.getFoot4_ad() : new SetUrlEventBus();
    }

    /** A route that names a newer app version offers its download link. */
    public void checkUpgrade() {
        String version = BaseConstants.mUrlData.getApp_version();
        // Nothing is offered for an empty or null version. Versions are compared as strings,
        // character by character; for example, "1.3" against an installed "1.2" is greater, so the
        // dialog shows.
        if (TextUtils.isEmpty(version) || version.compareTo(getVersionName()) <= 0) return;
        new AlertDialog.Builder(this)
                .setMessage(getString(R.string.upgrade_msg, version))
                .setPositiveButton(R.string.upgrade_download, (dialog, which) ->
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(BaseConstants.mUrlData.getApp_url()))))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /** Preloaded web files that have gone missing reset the patch version, so the next check downloads them again. */
    public void checkMaintainWebRes() {
        File indexFile = new File(BaseConstants.PreloadFile.preloadFilePath, BaseConstants.PreloadFile.indexHtml);
        // When nothing has been preloaded (patch version "0"), there is no index file to check.
        if (!"0".equals(BaseConstants.AppInfo.APP_PATCHVERSION) && !indexFile.exists()) {
            LogUtil.i("checkMaintainWebRes: preload files missing");
            BaseConstants.AppInfo.APP_PATCHVERSION = "0";
            Write_appPatchVersion("0");
        }
    }

    /** Loads the route list from the route servers in turn; all failing shows the error layout. */
    public void getjson() {
        mErrorStatusStage = "A";
        getjson(0);
    }

    private void getjson(int mjIndex) {
        // The server number is 1-based and is set before the request, so the error log and the
        // status string carry it.
        BaseConstants.mMjOrder = String.valueOf(mjIndex + 1);
        // The wake hold lasts up to 30 seconds and is released in both callbacks.
        Utils.acquire(this, PAGE_TIMEOUT_MS);
        mMjMgr.loadUrlDataList(BaseConstants.API.MULTI_MJ_URLS[mjIndex]).subscribe(list -> {
            Utils.release(this);
            mMjMgr.setUrlDataList(list);
            // The route in use stays when the new list still has it; otherwise the first one.
            int index = Integer.parseInt(mMjMgr.getUrlOrder(BaseConstants.mUrlData.getFoot1_url())) - 1;
            // The new list must not be empty, because list.get(0) throws otherwise. Example: an
            // order of "2" picks list.get(1) and stores "2".
            BaseConstants.mUrlData = list.get(Math.max(index, 0));
            BaseConstants.mUrlOrder = String.valueOf(Math.max(index, 0) + 1);
            Write_MjInfo();
            mLaunchManager.notifyFinish(LaunchManager.stageFinish.CheckMj);
        }, e -> {
            Utils.release(this);
            LogUtil.i("getjson " + BaseConstants.mMjOrder + " error = " + e);
            // The next server is tried recursively; the error layout appears only after the last
            // server has failed.
            if (mjIndex + 1 < BaseConstants.API.MULTI_MJ_URLS.length) {
                getjson(mjIndex + 1);
                return;
            }
            // The status is 440 when offline, the HTTP code for an HttpException, and 404
            // otherwise. The error code is 1 when offline and 201 otherwise; for example, a final
            // HTTP 500 gives code 201 with status 500.
            int status = !Utils.isNetConnected(this) ? 440 : e instanceof HttpException ? ((HttpException) e).code() : 404;
            ShowErrorlayout(mMjMgr.createErrorCodeStr(status == 440 ? 1 : 201),
                    mMjMgr.createStatusStr(mErrorStatusStage, BaseConstants.mMjOrder, BaseConstants.mUrlOrder, status));
            // The loading layout is hidden so the error layout can be seen.
            GoneLoadingLayout();
        });
    }

    public void evaluateDomain() {
        // The callback stores a clone of the best route and raises mIsDnsChanged; this method does
        // not apply the route.
        DomainEvaluateService.start(best -> {
            mNewEvalUrlData = best.clone();
            mIsDnsChanged = true;
        });
    }

    public void setErrorReflashTimeTemp() {
        mErrorReflashTime = System.currentTimeMillis();
    }

    public void ReadTime() {
        LogUtil.i("page load time = " + Utils.getElaspeTimeStr(startTime, endTime));
        // The reflash time is shown once and then reset to 0, so later page loads do not repeat
        // it.
        if (mErrorReflashTime > 0) {
            DebugUtil.showDebugToast("reflash to page = " + Utils.getElaspeTimeStr(mErrorReflashTime, endTime));
            mErrorReflashTime = 0;
        }
    }

    public void ShowErrorlayout(String code, String status) {
        LogUtil.i("ShowErrorlayout " + code + " " + status);
        // The progress dialog is dismissed and the web layout hidden, but the loading layout is
        // left as it is; getjson hides it itself.
        ViewUtil.dismissProgressDialog();
        tvErrorCode.setText(code);
        tvErrorStatus.setText(status);
        llErrorlayout.setVisibility(View.VISIBLE);
        clWeblayout.setVisibility(View.GONE);
    }

    public void GoneLoadingLayout() {
        llLoadinglayout.setVisibility(View.GONE);
    }

    public void setLoadingMisstext(String text) {
        tvLoadingMisstext.setText(text);
    }

    /** Before a page load: hold the CPU awake, show progress once the loading layout is gone, and time the load out. */
    public void initWebLayout() {
        Utils.acquire(this, PAGE_TIMEOUT_MS);
        // While the loading layout is still up it serves as the indicator, so the progress dialog
        // appears only when that layout is gone.
        if (llLoadinglayout.getVisibility() != View.VISIBLE) ViewUtil.showProgressDialog(this);
        // Removing the runnable before posting leaves a single pending timeout, so each new load
        // restarts the 30 second count.
        mHandler.removeCallbacks(mPageTimeoutRunnable);
        mHandler.postDelayed(mPageTimeoutRunnable, PAGE_TIMEOUT_MS);
    }

    public void processErrorInfo(String mjOrder, int errType, String statusInfo, String desc, String url) {
        // Only logs the error and shows a debug toast; nothing on screen changes.
        LogUtil.i("processErrorInfo mj = " + mjOrder + ", type = " + errType + ", status = " + statusInfo + ", desc = " + desc + ", url = " + url);
        DebugUtil.showDebugToast(statusInfo + " " + url);
    }

    public void checkPremission() {
        // The request code is 1.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
    }
}
