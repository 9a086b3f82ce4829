/*
 * Retrofit service whose methods all take the full target through @Url, with maps turned into
 * query parameters, form fields, multipart parts or headers. The Call<String> results need a
 * response converter that produces strings, such as StringConverterFactory.
 */
package com.lanreto.networklib.client;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import java.util.List;
import java.util.Map;

public interface ApiClient {

    @GET
    @Streaming
    Call<ResponseBody> downloadFile(@Url String url);

    @GET
    Call<String> get(@Url String url, @QueryMap Map<String,Object> queryMap, @HeaderMap Map<String,Object> headerMap);

    @POST
    @FormUrlEncoded
    Call<String> post(@Url String url, @FieldMap Map<String,Object> fieldMap, @HeaderMap Map<String,Object> headerMap);

    /**
     * Parts in the list go out as given; each partMap entry is sent as a part named by its key.
     */
    @POST
    @Multipart
    Call<String> postForm(@Url String url, @Part List<MultipartBody.Part> parts, @PartMap Map<String,RequestBody> partMap, @HeaderMap Map<String,Object> headerMap);
}
