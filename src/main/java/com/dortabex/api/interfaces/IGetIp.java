/*
 * Retrofit API that asks a server for the client's IP address.
 */
package com.dortabex.api.interfaces;

import com.dortabex.api.response.GetIpInfoData;

import io.reactivex.Observable;
import retrofit2.Response;
import retrofit2.http.GET;

public interface IGetIp {

    @GET("ip")
    Observable<Response<GetIpInfoData>> getIpInfo();
}
