/*
 * Declares the Retrofit endpoints used with the factories: one GET whose full address comes from
 * its @Url argument, and one asking whether the app needs an update, sending tenant and version as
 * query parameters.
 */
package com.p97.mfp.network;

import com.p97.opensourcesdk.network.responses.RequestResult;
import com.p97.opensourcesdk.network.responses.appInfo.AppInfoResponse;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

public class ApiServices {
    public interface ApiService {
        @GET
        Observable<ResponseBody> getGoogleAdressesListByString(@Url String fileUrl);

        @GET("/v5/AppData/NeedAppUpdate")
        Observable<RequestResult<AppInfoResponse>> getNeedAppUpdate(@Query(value = "appTenantId") String appUuid, @Query(value = "appVersion") String appVersion);
    }
}
