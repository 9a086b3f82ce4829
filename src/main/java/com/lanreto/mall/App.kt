/*
 * Sets up process-wide state at application start. It stores the instance in a static field and
 * installs MultiDex. It then initializes crash reporting, the MMKV store, the network library, and
 * the utility and share libraries, and starts InitService. The network library gets a login
 * callback that, when it reports needLogin, logs the session out and opens the login screen.
 */
package com.lanreto.mall

import android.app.Application
import android.content.Context
import android.content.Intent
import androidx.multidex.MultiDex
import com.blankj.utilcode.util.Utils
import app.config2.ApiUrls
import com.lanreto.mall.service.InitService
import app.util.CrashReporter
import app.util.HttpHeaders
import app.util.UserSession
import com.lanreto.mall.view.activity.LoginActivity
import com.lanreto.networklib.NetWorkLib
import com.social.share.ShareManager
import com.tencent.mmkv.MMKV

class App : Application() {

    companion object {
        lateinit var application: Application
    }

    // 初始化网络库
    private fun initNetwork() {
        NetWorkLib.apply {
            setBaseUrl(ApiUrls.baseUrl)
            setApplication(this@App)
            setHeaders(HttpHeaders.getHeaders())
            setAesKey("AES_KEY_PLACEHOLDER")
            setLoginCallBack(LoginCallback)
        }
    }

    private object LoginCallback : NetWorkLib.LoginCallBack {
        override fun needLogin() {
            UserSession.logout()
            LoginActivity.start(application)
        }
    }

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        // Runs in attachBaseContext, so the extra dex files load before onCreate touches any other
        // classes.
        MultiDex.install(this)
    }

    override fun onCreate() {
        super.onCreate()
        // Assigned before every other step, because LoginCallback reads this lateinit field and
        // would throw if it were still unset.
        application = this

        CrashReporter.initBugly()

        // 缓存
        MMKV.initialize(this)

        // 网络库
        initNetwork()

        // 工具类
        Utils.init(this)
        ShareManager.getInstance()
            .init(this)

        startService(Intent(this, InitService::class.java))
    }
}
