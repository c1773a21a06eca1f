/*
 * Route-server API: the route list as JSON, and a plain GET of any URL that returns its body as
 * text.
 */
package com.dortabex.api.interfaces;

import com.dortabex.api.response.UrlData;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface IMj {

    @GET("routes.json")
    Observable<Response<List<UrlData>>> getUrlDataList();

    @GET
    Observable<Response<String>> ping(@Url String url);
}
