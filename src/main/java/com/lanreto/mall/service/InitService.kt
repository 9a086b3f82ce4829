/*
 * Calls QbSdk.initX5Environment on the IntentService worker thread, so app start does not run it
 * on the main thread. The two callbacks only log what they report, and nothing in this service
 * waits for them.
 */
package com.lanreto.mall.service

import android.app.IntentService
import android.content.Intent
import app.util.Logger
import com.tencent.smtt.sdk.QbSdk

/**
 * Start-up work moved off App.onCreate: loading the X5 web core that WebCommonTbsActivity and
 * JsBridge use. The service stops itself once onHandleIntent returns.
 */
class InitService : IntentService("InitService") {

    override fun onHandleIntent(intent: Intent?) {
        QbSdk.initX5Environment(applicationContext, object : QbSdk.PreInitCallback {
            override fun onCoreInitFinished() {
                // Logging only; the web screens do not read this signal.
                Logger.info("X5 core init finished")
            }

            override fun onViewInitFinished(isX5: Boolean) {
                // false means the pages fall back to the system WebView.
                Logger.info("X5 view init finished, x5 = $isX5")
            }
        })
    }
}
