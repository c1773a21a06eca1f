/*
 * Fetches the patch config text from a full URL and hands it to a listener on the main thread.
 */
package com.dortabex.api.response;

import com.dortabex.Util.BaseConstants;
import com.dortabex.Util.LogUtil;
import com.dortabex.api.ApiInstManager;
import com.dortabex.api.interfaces.IMj;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Fetches the patch config: its version on the first line, then the files to preload.
 */
public class PreloadFileManager {

    public interface IappConfigListener {
        void onConfigInfo(String config);

        void onConfigError();
    }

    public static void getAppConfig(String url, IappConfigListener listener) {
        // The full URL replaces the dummy base URL through ping's @Url parameter, so the base URL
        // is there only because Retrofit needs one.
        ApiInstManager.getApiInstance(BaseConstants.API.DUMMY_URL, IMj.class).ping(url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // A non-2xx status, a missing body and a network error all end in
                    // onConfigError, so each call gets exactly one callback.
                    if (response.isSuccessful() && response.body() != null) listener.onConfigInfo(response.body());
                    else listener.onConfigError();
                }, e -> {
                    LogUtil.i("getAppConfig error = " + e);
                    listener.onConfigError();
                });
    }
}
