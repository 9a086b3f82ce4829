/*
 * Holds the library's process-wide settings in one object, which Java callers reach through the
 * @JvmStatic getters as NetWorkLib.getX(). Net and ServiceGenerator read the base URL, the
 * application and the headers from here.
 */
package com.lanreto.networklib

import android.app.Application
import okhttp3.Headers

/**
 * Settings of the network library. App sets them once at start; UserSession sets the headers again
 * on login and logout, and every request (uploads too) carries the headers set last.
 */
object NetWorkLib {
    private var url = ""
    private var app: Application? = null
    /**
     * Volatile because the header set is swapped on one thread while OkHttp threads read it.
     * Headers is immutable, so each request sees one whole set, and the empty default adds
     * nothing.
     */
    @Volatile
    private var headerSet: Headers = Headers.Builder().build()
    private var aesKey = ""
    private var callBack: LoginCallBack? = null

    /**
     * Told when the server answers that the login has expired (code 401); called on the main thread.
     */
    interface LoginCallBack {
        fun needLogin()
    }

    fun setBaseUrl(baseUrl: String) {
        url = baseUrl
    }

    @JvmStatic
    fun getBaseUrl(): String = url

    fun setApplication(application: Application) {
        app = application
    }

    @JvmStatic
    fun getApplication(): Application? = app

    fun setHeaders(headers: Headers) {
        headerSet = headers
    }

    @JvmStatic
    fun getHeaders(): Headers = headerSet

    fun setAesKey(key: String) {
        aesKey = key
    }

    @JvmStatic
    fun getAesKey(): String = aesKey

    fun setLoginCallBack(loginCallBack: LoginCallBack) {
        callBack = loginCallBack
    }

    @JvmStatic
    fun getLoginCallBack(): LoginCallBack? = callBack
}
