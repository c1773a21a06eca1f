/*
 * Posts one trace record as a form to the given route server's trace endpoint, on an IO thread.
 */
package com.dortabex.api;

import com.dortabex.Util.LogUtil;
import com.dortabex.api.interfaces.ITrace;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.schedulers.Schedulers;

/**
 * Uploads how a route change went to the route server that gave the routes.
 */
public class TraceManager {

    public static void uploadTraceLog(String appName, String domain, String time, String mjUrl, String operatorName, String cdnRecords) {
        Map<String, String> fields = new HashMap<>();
        fields.put("app", appName);
        fields.put("domain", domain);
        fields.put("time", time);
        fields.put("mj", mjUrl);
        fields.put("operator", operatorName);
        fields.put("cdn", cdnRecords);
        // mjUrl is both the base URL and a form field; the response code is only logged, and an
        // error is logged and dropped, so the caller never learns the outcome.
        ApiInstManager.getApiInstance(mjUrl, ITrace.class).uploadTrace(fields)
                .subscribeOn(Schedulers.io())
                .subscribe(response -> LogUtil.i("uploadTraceLog = " + response.code()),
                        e -> LogUtil.i("uploadTraceLog error = " + e));
    }
}
