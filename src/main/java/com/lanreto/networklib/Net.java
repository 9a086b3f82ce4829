/*
 * Turns a form POST into an Observable of a typed HttpResult. Null fields are dropped, the raw
 * JSON string from the shared Rx client is parsed with Gson into HttpResult of the caller's data
 * type, and parse decides between success and ApiException. With caching on, each accepted
 * answer's JSON is stored on disk under the URL plus its fields, and is replayed when the request
 * fails with an IOException. The Rx client and the disk cache are built lazily on first use, so
 * NetWorkLib's base URL and Application must be set before the first request.
 */
package com.lanreto.networklib;

import android.os.Handler;
import android.os.Looper;

import com.blankj.utilcode.util.CacheDiskUtils;
import com.google.gson.reflect.TypeToken;
import com.lanreto.networklib.client.RxApiClient;
import com.lanreto.networklib.gson.GsonUtils;

import io.reactivex.Observable;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Posts form fields to a URL and parses the JSON answer into HttpResult. Code 200 goes on as the
 * result; any other code ends in an ApiException with the server's message, and 401 (login
 * expired) first tells NetWorkLib's LoginCallBack on the main thread.
 */
public final class Net {

    public static final int CODE_SUCCESS = 200;
    public static final int CODE_LOGIN_EXPIRED = 401;

    private static RxApiClient sRxApiClient;
    private static CacheDiskUtils sCache;
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    private Net() {
    }

    public static <T> Observable<HttpResult<T>> callRx(String url, Map<String, ?> params, Class<T> clazz) {
        return callRx(false, url, params, (Type) clazz);
    }

    public static <T> Observable<HttpResult<T>> callRx(boolean cache, String url, Map<String, ?> params, Class<T> clazz) {
        return callRx(cache, url, params, (Type) clazz);
    }

    /**
     * For data whose type is generic, such as a bare list.
     */
    public static <T> Observable<HttpResult<T>> callRx(String url, Map<String, ?> params, Type type) {
        return callRx(false, url, params, type);
    }

    /**
     * With cache, a successful answer is kept on disk and used again when the network fails.
     * Null values are not sent.
     */
    public static <T> Observable<HttpResult<T>> callRx(boolean cache, String url, Map<String, ?> params, Type type) {
        // A LinkedHashMap keeps the caller's iteration order, both for the posted fields and for
        // the cache key built from them below.
        final Map<String, Object> fields = new LinkedHashMap<>();
        for (Map.Entry<String, ?> entry : params.entrySet()) {
            if (entry.getValue() != null) {
                fields.put(entry.getKey(), entry.getValue());
            }
        }
        // Builds HttpResult<type> so that Gson fills data with the caller's type; for example, a
        // type of List<String> gives HttpResult<List<String>>.
        final Type resultType = TypeToken.getParameterized(HttpResult.class, type).getType();
        Observable<String> answer = rxApiClient().postRx(url, fields, new HashMap<String, Object>());
        if (!cache) {
            return answer.map(json -> Net.<T>parse(json, resultType));
        }
        // The key is the URL followed by the map's text: "user/info" with {id=5} gives
        // "user/info{id=5}", so the same fields in another order make a separate entry.
        final String key = url + fields;
        return answer.map(json -> {
            HttpResult<T> result = Net.<T>parse(json, resultType);
            // The answer is saved only after parse has returned, so a refused answer (any code but
            // 200) is never cached.
            cache().put(key, json);
            return result;
        }).onErrorResumeNext(error -> {
            // Only an IOException falls back to the cache. An ApiException, a parse error, an HTTP
            // error status from Retrofit or a cache miss is passed on unchanged.
            String json = error instanceof IOException ? cache().getString(key) : null;
            if (json == null) {
                return Observable.error(error);
            }
            return Observable.just(Net.<T>parse(json, resultType));
        });
    }

    private static <T> HttpResult<T> parse(String json, Type resultType) {
        HttpResult<T> result = GsonUtils.fromJson(json, resultType);
        // A 401 first posts needLogin to the main thread and still throws the ApiException below,
        // so the subscriber sees the error as well.
        if (result.getCode() == CODE_LOGIN_EXPIRED) {
            final NetWorkLib.LoginCallBack callBack = NetWorkLib.getLoginCallBack();
            if (callBack != null) {
                sMainHandler.post(callBack::needLogin);
            }
        }
        if (result.getCode() != CODE_SUCCESS) {
            throw new ApiException(result.getCode(), result.getMessage());
        }
        return result;
    }

    /**
     * Created once under the class lock and then kept, so it keeps the base URL that was current
     * when it was created.
     */
    private static synchronized RxApiClient rxApiClient() {
        if (sRxApiClient == null) {
            sRxApiClient = ServiceGenerator.createRxService(RxApiClient.class);
        }
        return sRxApiClient;
    }

    private static synchronized CacheDiskUtils cache() {
        if (sCache == null) {
            sCache = CacheDiskUtils.getInstance(new File(NetWorkLib.getApplication().getCacheDir(), "net"));
        }
        return sCache;
    }
}
