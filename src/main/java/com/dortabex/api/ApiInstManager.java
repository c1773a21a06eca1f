/*
 * Builds and caches Retrofit API objects, one per base URL and interface pair, all sharing one
 * OkHttp client with 10-second connect and read timeouts.
 */
package com.dortabex.api;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Builds one Retrofit client per base URL and interface, and keeps it.
 */
public class ApiInstManager {

    private static final Map<String, Object> sApis = new HashMap<>();
    private static final OkHttpClient sClient = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS).readTimeout(10, TimeUnit.SECONDS).build();

    @SuppressWarnings("unchecked")
    public static synchronized <T> T getApiInstance(String baseUrl, Class<T> iface) {
        // The key joins URL and interface name, so the same interface used against two servers
        // gets two instances.
        String key = baseUrl + iface.getName();
        Object api = sApis.get(key);
        if (api == null) {
            // Bodies go to the scalars converter first, which handles String and primitive types,
            // and to Gson for the rest; calls return RxJava2 types.
            api = new Retrofit.Builder().baseUrl(baseUrl).client(sClient)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build().create(iface);
            sApis.put(key, api);
        }
        return (T) api;
    }
}
