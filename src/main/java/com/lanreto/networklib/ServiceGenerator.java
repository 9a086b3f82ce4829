/*
 * Creates Retrofit API implementations, with or without the RxJava2 call adapter. All of them
 * share one lazily built OkHttpClient, whose interceptor copies NetWorkLib's header set onto each
 * outgoing request. A new Retrofit is built on every create call and reads the base URL at that
 * moment.
 */
package com.lanreto.networklib;

import com.lanreto.networklib.convert.StringConverterFactory;

import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * Builds the Retrofit services over one OkHttp client. Answers come back as String; the client adds
 * NetWorkLib's current headers to every request.
 */
public final class ServiceGenerator {

    private static OkHttpClient sClient;

    private ServiceGenerator() {
    }

    public static <S> S createService(Class<S> serviceClass) {
        return retrofit(false).create(serviceClass);
    }

    public static <S> S createRxService(Class<S> serviceClass) {
        return retrofit(true).create(serviceClass);
    }

    private static Retrofit retrofit(boolean rx) {
        String baseUrl = NetWorkLib.getBaseUrl();
        // Retrofit rejects a base URL that has no trailing slash, so one is appended: host/api
        // becomes host/api/.
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(baseUrl.endsWith("/") ? baseUrl : baseUrl + "/")
                .client(client())
                .addConverterFactory(StringConverterFactory.create());
        if (rx) {
            builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        }
        return builder.build();
    }

    private static synchronized OkHttpClient client() {
        if (sClient == null) {
            sClient = new OkHttpClient.Builder()
                    .addInterceptor(chain -> {
                        Request.Builder request = chain.request().newBuilder();
                        Headers headers = NetWorkLib.getHeaders();
                        for (int i = 0; i < headers.size(); i++) {
                            // header() replaces any header of the same name already on the
                            // request, so the library's headers win; when a name repeats within
                            // the set, its last value stays.
                            request.header(headers.name(i), headers.value(i));
                        }
                        return chain.proceed(request.build());
                    })
                    .build();
        }
        return sClient;
    }
}
