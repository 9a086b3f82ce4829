/*
 * Opens the URL passed under URL in the X5 WebView, with JavaScript and DOM storage turned on so
 * pages and JsBridge can run. InitService loads the X5 core beforehand; if that load did not
 * succeed, the pages use the system WebView. The top bar's back button goes through onBackPressed,
 * so it also walks back through the page history.
 */
package com.lanreto.mall.view.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.presenter.GenericPresenter
import app.util.JsBridge
import com.lanreto.mall.R
import com.lanreto.mall.base.BaseActivity
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import kotlinx.android.synthetic.main.activity_web_common.*
import java.lang.ref.WeakReference

/**
 * A web page in the X5 (TBS) WebView, with JsBridge under the name "android". The title follows
 * the page; back goes back in the page history first.
 */
class WebCommonTbsActivity : BaseActivity<GenericPresenter>() {

    companion object {
        const val URL = "url"

        fun start(context: Context, url: String) {
            val intent = Intent(context, WebCommonTbsActivity::class.java)
            intent.putExtra(URL, url)
            context.startActivity(intent)
        }
    }

    override fun initPresenter() {
        mPresenter = GenericPresenter(WeakReference(this))
    }

    override fun getLayoutId() = R.layout.activity_web_common

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mQMUITopBar.addLeftBackImageButton().setOnClickListener { onBackPressed() }

        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        // Links open inside this page instead of an outside browser.
        webView.webViewClient = WebViewClient()
        webView.webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
                mQMUITopBar.setTitle(title.orEmpty())
            }
        }
        // Pages reach JsBridge as window.android; the bridge is given this activity and the
        // WebView.
        webView.addJavascriptInterface(JsBridge(this, webView), "android")
        // A missing extra loads an empty URL rather than failing on null.
        webView.loadUrl(intent.getStringExtra(URL).orEmpty())
    }

    override fun onBackPressed() {
        // Back only closes the screen once the page history is empty.
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        // The WebView is destroyed here so that it does not outlive the activity it belongs to.
        webView.destroy()
        super.onDestroy()
    }
}
