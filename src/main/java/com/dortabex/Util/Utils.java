/*
 * Static helpers shared across the app. They cover JSON conversion through one Gson instance, URL
 * and network checks, and asynchronous fetches of export-DNS and IP data that report back through
 * listeners on the main thread. They also read browser history and domains from a WebView, toggle
 * a wake lock or sustained-performance mode, and build tab background drawables from color
 * strings. acquire and release share a static wake lock, which release clears so the next acquire
 * creates a new one. getDomainList builds on getNavigationHistory and getDomain.
 */
package com.dortabex.Util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.PowerManager;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Patterns;

import com.dortabex.R;
import com.dortabex.Util.activityManager.ActivityMgr;
import com.dortabex.api.ApiInstManager;
import com.dortabex.api.interfaces.IGetIp;
import com.dortabex.api.interfaces.IMj;
import com.dortabex.api.interfaces.ITrace;
import com.dortabex.api.response.ExportDnsData;
import com.dortabex.api.response.GetIpInfoData;
import com.google.gson.Gson;
import com.tencent.smtt.sdk.WebBackForwardList;
import com.tencent.smtt.sdk.WebHistoryItem;
import com.tencent.smtt.sdk.WebView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;

import retrofit2.Response;

public class Utils {

    /**
     * Single lock shared by acquire and release. It is created lazily and set back to null on
     * release.
     */
    private static PowerManager.WakeLock sWakelock = null;

    /**
     * One Gson instance serves all conversions. Gson is thread-safe, so concurrent calls can share
     * it.
     */
    private static Gson sGson = new Gson();

    public static boolean isUrl(String url) {
        // matches() requires the whole string to fit the pattern, so text that only contains a URL
        // somewhere inside it returns false.
        return Patterns.WEB_URL.matcher(url).matches();
    }

    /**
     * Use this overload for generic targets, such as a list type built with a TypeToken, which a
     * Class cannot express.
     */
    public static <T> T fromJson(String json, Type type) {
        return sGson.fromJson(json, type);
    }

    public static <T> T fromJson(String json, Class<T> type) {
        return sGson.fromJson(json, type);
    }

    public static <T> String toJson(T type) {
        return sGson.toJson(type);
    }

    public static String getElaspeTimeStr(long start, long end) {
        // Formats milliseconds as seconds with three decimals. Start 1000 and end 3456 give 2456
        // ms and "2.456"; 5 ms gives "0.005".
        long elaspse = end - start;
        return String.format("%s.%03d", String.valueOf(elaspse / 1000), elaspse % 1000);
    }

    public static boolean isNetConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
        // A network that is still connecting counts as connected.
        return (activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting());
    }

    public interface IExportDnsListener {
        void onExportDns(ExportDnsData response, Throwable err);
    }

    /**
     * The request runs on the IO scheduler and the listener is called on the main thread. A
     * non-2xx reply passes a new empty ExportDnsData with a null error. A failure passes an empty
     * ExportDnsData plus the throwable.
     */
    public static void getExportDns(String domain, final IExportDnsListener listener) {
        // With no listener the result would have nowhere to go, so no request is made.
        if (null == listener) {
            return;
        }

        ApiInstManager.getApiInstance(domain, ITrace.class).getExportDns()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<ExportDnsData>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<ExportDnsData> response) {
                        ExportDnsData responseDa = response.isSuccessful() ? response.body() : new ExportDnsData();
                        LogUtil.i("ExportDnsData response = " + response);

                        listener.onExportDns(responseDa, null);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        LogUtil.i("ExportDnsData error = " + e);
                        ExportDnsData responseDa = new ExportDnsData();

                        listener.onExportDns(responseDa, e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public interface IIpInfoListener {
        void onNotifyIpInfo(GetIpInfoData response, Throwable err);
    }

    /**
     * Follows the same flow as getExportDns. The call runs on the IO thread and the listener on
     * the main thread. A non-2xx reply or an error yields an empty GetIpInfoData, and the
     * throwable is passed only on error.
     */
    public static void getIP(String domain, final IIpInfoListener listener) {
        if (null == listener) {
            return;
        }

        ApiInstManager.getApiInstance(domain, IGetIp.class).getIpInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<GetIpInfoData>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<GetIpInfoData> response) {
                        GetIpInfoData responseDa = response.isSuccessful() ? response.body() : new GetIpInfoData();
                        listener.onNotifyIpInfo(responseDa, null);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        GetIpInfoData responseDa = new GetIpInfoData();
                        listener.onNotifyIpInfo(responseDa, e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public static String getDomain(String url) {
        String prefix = "";
        try {
            URI parsedUrl = new URI(url);
            prefix = parsedUrl.getScheme() + "://" + parsedUrl.getHost() + (parsedUrl.getPort() == -1 ? "" : ":" + parsedUrl.getPort());
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        return prefix;
    }

    public static String getDomainIP(String url) {
        String ipStr = "";
        try {
            URL parsedUrl = new URL(url);

            // getByName resolves the host name and blocks the calling thread until it does.
            InetAddress address = InetAddress.getByName(parsedUrl.getHost());
            ipStr = address != null ? address.toString() : ipStr;

        } catch (MalformedURLException | UnknownHostException e) {
            e.printStackTrace();
        }

        ipStr = ipStr.substring(ipStr.indexOf("/") + 1);


        return TextUtils.isEmpty(ipStr) ? "0.0.0.0" : ipStr;
    }


    /**
     * 获取当前导航历史
     *
     * @param count   条数 -1默认
     */
    public static ArrayList<String> getNavigationHistory(int count, WebView webView) {
        // Returns URLs newest first. It takes the last count entries of the back/forward list,
        // adds the current URL if it differs from the last entry, then reverses the list and cuts
        // it to count. With 5 entries and count 2 it takes indices 3 and 4. A negative count takes
        // all entries and skips the final trim. A count of 0 takes no entries and is not trimmed,
        // leaving only the current URL.
        WebBackForwardList copyBackForwardList = webView.copyBackForwardList();

        ArrayList<String> navHistory = new ArrayList<>();
        String curUrl = webView.getUrl();
        int size = copyBackForwardList.getSize();
        size = count >= 0 && size > count ? size - count : 0;

        for (int i = size; i < copyBackForwardList.getSize(); i++) {
            WebHistoryItem itemAtIndex = copyBackForwardList.getItemAtIndex(i);
            if (itemAtIndex != null) {
                navHistory.add(itemAtIndex.getUrl());
            }
        }
        // Adds the current URL only when it is not already the newest list entry, so it is not
        // duplicated at the head after reversal.
        if (!TextUtils.isEmpty(curUrl) &&
                (navHistory.size() == 0
                        || !TextUtils.equals(curUrl, navHistory.get(navHistory.size() - 1)))) {
            navHistory.add(curUrl);
        }

        Collections.reverse(navHistory);

        // The trim is needed because the added current URL can make the list one longer than
        // count.
        while (count > 0 && navHistory.size() > count) {
            navHistory.remove(navHistory.size() - 1);
        }

        return navHistory;
    }

    public static LinkedHashSet<String> getDomainList(WebView webView) {
        // Passing -1 takes the whole history. The LinkedHashSet drops repeated domains while
        // keeping the newest-first order of first appearance.
        ArrayList<String> navigationHistory = getNavigationHistory(-1, webView);

        LinkedHashSet<String> domainList = new LinkedHashSet<>();
        for (String url : navigationHistory) {
            domainList.add(getDomain(url));
        }
        return domainList;
    }

    public static Observable<Response<String>> ping(String address) {

        // Returns a cold Observable: nothing is sent until a subscriber subscribes, and results
        // arrive on the main thread. The API instance is built for BaseConstants.API.DUMMY_URL,
        // while the target is the address argument.
        return ApiInstManager.getApiInstance(BaseConstants.API.DUMMY_URL, IMj.class)
                .ping(address)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

    @SuppressWarnings("deprecation")
    public static void acquire(Context context, long timeout) {
        PowerManager pm = (PowerManager) context.getApplicationContext().
                getSystemService(Context.POWER_SERVICE);

        if (pm != null) {
            // On N and later, when the device supports it and an Activity is given, sustained
            // performance mode on that window is used instead of creating a wake lock.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N &&
                    pm.isSustainedPerformanceModeSupported() &&
                    context instanceof Activity) {
                ((Activity) context).getWindow().setSustainedPerformanceMode(true);
            } else {
                // Created once and reused until release clears it.
                if (null == sWakelock) {
                    sWakelock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                            "com.likt.olm.pcerba" + ":lock");

                }
            }
        }

        // Runs after either branch, so a lock left from an earlier call is still acquired if it is
        // not held. The timeout lets the system release the lock even if release is never called.
        if (null != sWakelock && !sWakelock.isHeld()) {
            sWakelock.acquire(timeout);
        }
    }


    @SuppressWarnings("deprecation")
    public static void release(Context context) {
        PowerManager pm = (PowerManager) context.getApplicationContext().
                getSystemService(Context.POWER_SERVICE);
        // Mirrors the branch choice in acquire, so the same kind of context should be passed to
        // both.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N &&
                pm.isSustainedPerformanceModeSupported() &&
                context instanceof Activity) {
            ((Activity) context).getWindow().setSustainedPerformanceMode(false);
        } else {
            if (null != sWakelock && sWakelock.isHeld()) {
                sWakelock.release();
                // Dropping the reference makes the next acquire build a fresh lock.
                sWakelock = null;
            }
        }
    }

    public static Drawable getGradientDrawable(String[] arrColor) {
        // Reads only indexes 1 and 2 of arrColor, so the array needs at least three entries; index
        // 0 is not used here.
        int[] cols = new int[]{inspectColor(arrColor[1], R.color.tab_bg_start),
                inspectColor(arrColor[2], R.color.tab_bg_end)};
        StateListDrawable dra_ = new StateListDrawable();
        // StateListDrawable uses the first state that matches, and the empty state set matches
        // anything, so the pressed entry must be added first. The pressed gradient runs bottom to
        // top, reversing the default color direction.
        dra_.addState(new int[]{android.R.attr.state_pressed},
                new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,
                        cols));//Pressed
        dra_.addState(new int[]{},
                new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                        cols));//default

        return dra_;
    }

    public static int inspectColor(String color, int colorId) {
        // The "#" prefix is tested before trimming, so a value with a leading space falls back to
        // the resource color. A malformed value after "#" makes Color.parseColor throw
        // IllegalArgumentException.
        if (color.startsWith("#")) {
            return Color.parseColor(color.trim());
        } else {
            // The color resource is resolved through the activity returned by
            // ActivityMgr.getTagActivity().
            return ContextCompat.getColor(ActivityMgr.getTagActivity(), colorId);
        }


    }
}
