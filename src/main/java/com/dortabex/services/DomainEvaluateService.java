/*
 * Runs route evaluation once at start and then every 60 seconds. It calls the listener when the
 * top-sorted route is healthy and its first-tab URL differs from the one in
 * BaseConstants.mUrlData. Only one schedule runs at a time: start disposes any earlier one, and
 * release stops it.
 */
package com.dortabex.services;

import android.text.TextUtils;

import com.dortabex.Util.BaseConstants;
import com.dortabex.Util.LogUtil;
import com.dortabex.api.MjManager;
import com.dortabex.api.response.UrlData;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

/**
 * Auto-evaluation: re-evaluates the routes now and then, and tells when the best one is not the
 * route in use.
 */
public class DomainEvaluateService {

    public interface IBetterRouteListener {
        void onBetterRoute(UrlData best);
    }

    private static final long PERIOD_SECONDS = 60;
    private static Disposable sDisposable;

    public static synchronized void start(IBetterRouteListener listener) {
        release();
        // concatMap waits for each evaluation to finish before starting the next, so slow rounds
        // queue up instead of overlapping; any error ends the schedule until start is called
        // again.
        sDisposable = Observable.interval(0, PERIOD_SECONDS, TimeUnit.SECONDS)
                .concatMap(tick -> MjManager.getInstance().getSortedUrlData())
                .subscribe(list -> {
                    if (list.isEmpty()) return;
                    UrlData best = list.get(0);
                    LogUtil.i("DomainEvaluateService best = " + best.getFoot1_url());
                    if (best.getDNSStatusCode() == 200 && best.getCDNStatusCode() == 200
                            && !TextUtils.equals(best.getFoot1_url(), BaseConstants.mUrlData.getFoot1_url()))
                        listener.onBetterRoute(best);
                }, e -> LogUtil.i("DomainEvaluateService error = " + e));
    }

    public static synchronized void release() {
        if (sDisposable != null) sDisposable.dispose();
        sDisposable = null;
    }
}
