/*
 * Shows the page from the "bannerUrl" extra in an Html5Webview under the "title" extra. The custom
 * client decides link handling. Links with no scheme are dropped. Links starting with "http" load
 * in the same view. Any other scheme goes to an external ACTION_VIEW intent, and an exception from
 * that start is printed and swallowed.
 */
package com.galnovo.main.activity

import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.TextView
import app.res2.IdRes
import app.res2.LayoutRes
import com.galnovo.common.arch.CommonBaseActivity
import com.galnovo.main.views.Html5Webview

/**
 * 显示广告内容
 */
class BannerWebActivity : CommonBaseActivity() {
    override fun getLayoutId(): Int {
        return LayoutRes.activity_banner_web
    }

    override fun main() {
        super.main()
        findViewById<ImageView>(IdRes.iv_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        val bannerUrl = intent.getStringExtra("bannerUrl")
        val title = intent.getStringExtra("title")
        findViewById<TextView>(IdRes.tv_title).setText(title)
        findViewById<Html5Webview>(IdRes.banner_wv).setWebViewClient(object : WebViewClient() {
            override fun shouldOverrideUrlLoading(webView: WebView?, s: String?): Boolean {
                val uri: Uri = Uri.parse(s)
                val scheme: String? = uri.getScheme()
                // Returning true without loading swallows the link; for example, a relative string
                // with no scheme.
                if (TextUtils.isEmpty(scheme)) {
                    return true
                }
                // The "http" prefix test already matches "https", so the second check adds no
                // case.
                if (s != null &&  s.startsWith("http") || s!=null && s.startsWith("https")) {
                    webView?.loadUrl(s)
                    return true
                }
                if (s != null) {
                    try {
                        // Schemes such as tel: or mailto: go to whatever app handles them; if none
                        // does, the exception is printed and the page stays.
                        startActivity(Intent(Intent.ACTION_VIEW, uri))
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    return true
                }
                return false
            }
        })

        // A missing extra leaves the web view blank, with only the title and back button working.
        if (bannerUrl != null) {
            findViewById<Html5Webview>(IdRes.banner_wv).loadUrl(bannerUrl)
        }


    }
}
