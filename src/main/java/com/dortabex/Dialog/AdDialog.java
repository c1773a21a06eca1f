/*
 * Shows a popup ad image downloaded from the ad_image extra. Tapping the image posts
 * EVENT_Webview_Seturl with the ad_url extra on EventBus and closes the screen. The download and
 * decode run on an IO thread, the bitmap is set on the main thread, and failures are only logged.
 */
package com.dortabex.Dialog;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import com.dortabex.EventBus.bridge.BroadcastEvent;
import com.dortabex.R;
import com.dortabex.Util.LogUtil;

import java.io.InputStream;
import java.net.URL;

import de.greenrobot.event.EventBus;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * A tab's popup ad: shows its image, and a tap opens its link in the web view.
 */
public class AdDialog extends Activity {

    private Disposable mDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_ad);
        String image = getIntent().getStringExtra("ad_image");
        String url = getIntent().getStringExtra("ad_url");
        LogUtil.i("AdDialog " + getIntent().getStringExtra("ad_pagename") + " image = " + image);
        ImageView ivAd = findViewById(R.id.iv_ad);
        ivAd.setOnClickListener(v -> {
            EventBus.getDefault().post(new BroadcastEvent<>("EVENT_Webview_Seturl", url));
            finish();
        });
        // If the stream does not decode, decodeStream returns null, which RxJava 2 rejects, so
        // that case also ends in the error log.
        mDisposable = Observable.fromCallable(() -> {
            try (InputStream in = new URL(image).openStream()) {
                return BitmapFactory.decodeStream(in);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(ivAd::setImageBitmap, e -> LogUtil.i("AdDialog image error = " + e));
    }

    @Override
    protected void onDestroy() {
        // Disposing stops a download that finishes late from setting the bitmap after the screen
        // is gone.
        mDisposable.dispose();
        super.onDestroy();
    }
}
