/*
 * Route-server API for the DNS resolver address the server saw, and for posting trace records as
 * url-encoded form fields relative to the base URL.
 */
package com.dortabex.api.interfaces;

import com.dortabex.api.response.ExportDnsData;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface ITrace {

    @GET("dns")
    Observable<Response<ExportDnsData>> getExportDns();

    @FormUrlEncoded
    @POST("trace")
    Observable<Response<String>> uploadTrace(@FieldMap Map<String, String> fields);
}
