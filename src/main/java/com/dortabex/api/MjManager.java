package com.dortabex.api;

import android.text.TextUtils;

import com.dortabex.Util.BaseConstants;
import com.dortabex.Util.LogUtil;
import com.dortabex.Util.Utils;
import com.dortabex.api.interfaces.IMj;
import com.dortabex.api.response.UrlData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.HttpException;

/**
 * Keeps the route list from the route server, numbers its routes, evaluates them and sorts them
 * best first.
 */
public class MjManager {

    private static MjManager sInstance;
    /**
     * Synchronized because the main thread and IO threads both use it; readers take copies.
     */
    private final List<UrlData> mUrlDataList = Collections.synchronizedList(new ArrayList<>());
    /**
     * Used for route checks. They run one after another, so these 5 s limits bound each route's
     * cost.
     */
    private final OkHttpClient mClient = new OkHttpClient.Builder()
            .connectTimeout(5, TimeUnit.SECONDS).readTimeout(5, TimeUnit.SECONDS).build();

    public static synchronized MjManager getInstance() {
        if (sInstance == null) sInstance = new MjManager();
        return sInstance;
    }

    /** Loads the route list from one route server; an empty list or an HTTP failure is an error. */
    public Observable<List<UrlData>> loadUrlDataList(String mjUrl) {
        return ApiInstManager.getApiInstance(mjUrl, IMj.class).getUrlDataList()
                .map(response -> {
                    // An empty list fails the same way as a bad status or a null body, and it
                    // reaches subscribers as onError.
                    if (!response.isSuccessful() || response.body() == null || response.body().isEmpty())
                        throw new HttpException(response);
                    return response.body();
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Replaces the whole list; the order given here is the numbering getUrlOrder reports.
     */
    public void setUrlDataList(List<UrlData> list) {
        mUrlDataList.clear();
        mUrlDataList.addAll(list);
    }

    /**
     * A new list holding the same UrlData objects: changes to the list stay local, but changes to
     * an element reach the stored route.
     */
    public List<UrlData> getUrlDataList() {
        return new ArrayList<>(mUrlDataList);
    }

    public void clearUrlDataList() {
        mUrlDataList.clear();
    }

    /** The 1-based number of the route with this first-tab URL, as text; "0" when unknown. */
    public String getUrlOrder(String foot1Url) {
        List<UrlData> list = getUrlDataList();
        for (int i = 0; i < list.size(); i++) {
            // Example: with three routes, the second one's URL gives "2".
            if (TextUtils.equals(list.get(i).getFoot1_url(), foot1Url)) return String.valueOf(i + 1);
        }
        return "0";
    }

    /**
     * mjOrder is 1-based text, so "1" picks MULTI_MJ_URLS[0]. Non-numeric or out-of-range text
     * throws. stage is only logged.
     */
    public String getMjUrl(String stage, String mjOrder) {
        LogUtil.i("getMjUrl stage = " + stage);
        return BaseConstants.API.MULTI_MJ_URLS[Integer.parseInt(mjOrder) - 1];
    }

    /**
     * Example: 3 gives "E3".
     */
    public String createErrorCodeStr(int errType) {
        return "E" + errType;
    }

    /** Stage (A: route server, B: page), route server number, route number and HTTP status. */
    public String createStatusStr(String stage, String mjOrder, String urlOrder, int statusCode) {
        // Example: ("A", "1", "2", 404) gives "A1-2-404".
        return stage + mjOrder + "-" + urlOrder + "-" + statusCode;
    }

    /** Marks the route serving this page's host with a status, such as 442 for a page that is not the real site. */
    public void setmUrlDataCode(String url, int code) {
        // Matches by host, so every route on that host is marked. It changes the shared route
        // objects, so a 442 survives into the next evaluation.
        for (UrlData data : getUrlDataList()) {
            if (TextUtils.equals(Utils.getDomain(data.getFoot1_url()), Utils.getDomain(url))) data.setCDNStatusCode(code);
        }
    }

    /** Evaluates every route off the main thread and gives them back best first. */
    public Observable<List<UrlData>> getSortedUrlData() {
        return Observable.fromCallable(() -> {
            List<UrlData> list = getUrlDataList();
            // True when any route passes both checks; the result is published in mIsCDNUsable.
            boolean cdnUsable = false;
            for (UrlData data : list) {
                // Routes are checked one by one, so one pass can add up several timeouts.
                evaluate(data);
                cdnUsable |= isHealthy(data);
            }
            BaseConstants.AppInfo.mIsCDNUsable = cdnUsable;
            // Healthy routes come first, then the lower total time. Example: 30+120=150 comes
            // before 40+200=240. The sort is stable, so ties keep their list order.
            Collections.sort(list, (a, b) -> isHealthy(a) != isHealthy(b) ? (isHealthy(a) ? -1 : 1)
                    : Long.compare(a.getTotalResponseTime(), b.getTotalResponseTime()));
            return list;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Both checks must have given 200, so a route marked 442 never counts.
     */
    private static boolean isHealthy(UrlData data) {
        return data.getDNSStatusCode() == 200 && data.getCDNStatusCode() == 200;
    }

    /** DNS: resolve the route's host; CDN: fetch its first page, unless it was found not to be the real site. */
    private void evaluate(UrlData data) {
        long start = System.currentTimeMillis();
        String ip = Utils.getDomainIP(data.getFoot1_url());
        boolean resolved = !"0.0.0.0".equals(ip);
        data.setCdn(ip);
        data.setDNSStatusCode(resolved ? 200 : 404);
        // -1 means not measured, so a failed lookup adds -1 to the total.
        data.setDNSResponseTime(resolved ? System.currentTimeMillis() - start : -1);
        // A route marked 442 keeps that code and its old CDN time; its page is not fetched again.
        if (data.getCDNStatusCode() == 442) return;
        start = System.currentTimeMillis();
        // 404 stays when the host did not resolve. 408 stands for any fetch exception, timeouts
        // included.
        int code = 404;
        if (resolved) {
            // Any response status is kept as it came, but only 200 counts as healthy later.
            try (Response response = mClient.newCall(new Request.Builder().url(data.getFoot1_url()).build()).execute()) {
                code = response.code();
            } catch (Exception e) {
                code = 408;
            }
        }
        data.setCDNStatusCode(code);
        data.setCDNResponseTime(code == 200 ? System.currentTimeMillis() - start : -1);
    }

    /** One record per route for the trace upload. */
    public String createCDNDetectRecordsStr() {
        // One "host,ip,dnsCode,dnsMs,cdnCode,cdnMs;" per route. Example:
        // "host,ip,200,35,200,120;". The result is empty when there are no routes.
        StringBuilder records = new StringBuilder();
        for (UrlData data : getUrlDataList()) {
            records.append(Utils.getDomain(data.getFoot1_url())).append(',').append(data.getCdn())
                    .append(',').append(data.getDNSStatusCode()).append(',').append(data.getDNSResponseTime())
                    .append(',').append(data.getCDNStatusCode()).append(',').append(data.getCDNResponseTime()).append(';');
        }
        return records.toString();
    }
}
