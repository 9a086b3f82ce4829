/*
 * Reactive counterpart of ApiClient, returning Observable instead of Call, so Retrofit needs an
 * RxJava call adapter for it. Its get variant takes no query map.
 */
package com.lanreto.networklib.client;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Url;

import io.reactivex.Observable;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import java.util.List;
import java.util.Map;

public interface RxApiClient {

    @GET
    Observable<String> getRx(@Url String url, @HeaderMap Map<String,Object> headerMap);

    @POST
    @FormUrlEncoded
    Observable<String> postRx(@Url String url, @FieldMap Map<String,Object> fieldMap, @HeaderMap Map<String,Object> headerMap);

    @POST
    @Multipart
    Observable<String> postRxForm(@Url String url, @Part List<MultipartBody.Part> parts, @PartMap Map<String,RequestBody> partMap, @HeaderMap Map<String,Object> headerMap);

}
