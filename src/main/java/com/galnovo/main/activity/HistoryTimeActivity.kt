/*
 * Shows the browsing history page in a WebView. JavaScript and pinch zoom without on-screen
 * controls are enabled, and cached content is used before the network.
 */
package com.galnovo.main.activity

import android.webkit.WebSettings
import app.callback.HistoryWebViewClient
import app.config.CommonAppConfig
import app.config.H5Urls
import app.res2.R
import com.galnovo.common.arch.AbsActivity
import android.webkit.WebView

/**
 * 浏览记录
 */
class HistoryTimeActivity : AbsActivity() {


    override fun getLayoutId(): Int =R.layout.activity_history_record

    override fun main() {
        val wv = findViewById<WebView>(R.id.wv)
        CommonAppConfig.getInstance().userId
        CommonAppConfig.getInstance().clearSession()
        wv.loadUrl(H5Urls.HISTORY_RECORD)
        //初始化webview
        val ws = wv.settings
        ws.javaScriptEnabled = true

        // With overview mode on the next line, the page's wide viewport is scaled to fit the
        // screen width.
        ws.useWideViewPort = true
        ws.loadWithOverviewMode = true
        ws.setSupportZoom(true)
        ws.builtInZoomControls = true
        ws.displayZoomControls = false
        // Uses cached content even when it has expired, and goes to the network only when nothing
        // is cached.
        ws.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
        wv.webViewClient = HistoryWebViewClient()
    }

}
