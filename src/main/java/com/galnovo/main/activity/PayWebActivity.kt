/*
 * Hosts a web payment page. The URL, pay method and order id come from intent extras. A JavaScript
 * bridge named "android" gives the page a close(status, msg) call. That call moves to the UI
 * thread, shows msg, logs success analytics or a failure record, finishes, and posts
 * WebPayResultEvent for listeners such as NovicePackDialogActivity. CommonAppConfig.payWebViewAct
 * is true from content setup until onDestroy.
 */
package com.galnovo.main.activity

import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import util.BundleFactory
import org.greenrobot.eventbus.EventBus
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.firebase.analytics.FirebaseAnalytics
import com.galnovo.common.arch.CommonBaseActivity
import com.galnovo.common.event.WebPayResultEvent
import com.galnovo.main.views.Html5Webview
import app.config.CommonAppConfig
import app.purchase.BillingLogger
import report.EventReporter
import stats.PageStatEvent
import app.res2.IdRes
import app.res2.LayoutRes
import app.res2.StringRes
import app.ToastUtil

/**
 * ARouter path used to open this screen by route.
 */
@Route(path = "/main/PayWebActivity")
class PayWebActivity : CommonBaseActivity() {

    override val titleResId: Int
        get() = StringRes.charge


    override fun getLayoutId(): Int {
        return LayoutRes.activity_pay_web
    }

    private var payMethod: String? = null
    private var orderId: String? = null

    override fun initNestedContent() {
        super.initNestedContent()
        initTitleBar()
        titleView?.apply {
            // The title back button goes through onBackPressed so the cancel is logged there too.
            backButton?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    this@PayWebActivity.onBackPressed()
                }
            })
        }

        val url = intent.getStringExtra("url")
        payMethod = intent.getStringExtra("pay_method")
        orderId = intent.getStringExtra("order_id")
        val htmlWebView = findViewById<Html5Webview>(IdRes.pay_wv)
        htmlWebView.addJavascriptInterface(PayResultBridge(), "android")
        // With no "url" extra, the web view loads nothing.
        if (url != null) {
            findViewById<Html5Webview>(IdRes.pay_wv).loadUrl(url)
        }
        CommonAppConfig.getInstance().payWebViewAct = true
    }

    inner class PayResultBridge {
        @JavascriptInterface
        fun close(status: String, msg: String) {
            findViewById<Html5Webview>(IdRes.pay_wv).post(Runnable {
                ToastUtil.show(msg)
                // Case-insensitive match. Every other status goes to the failure log with msg as
                // its reason.
                if ("success".equals(status, true)) {
                    val bundle = BundleFactory.create("spm", "01010000000")
                    bundle.putString("trade_id", orderId)
                    // Success analytics carry the order id as trade_id and the current user id,
                    // which is also set as the Firebase user id.
                    bundle.putString("uid", CommonAppConfig.getInstance().userBean.id)

                    val firebaseAnalytics = FirebaseAnalytics.getInstance(mContext)
                    firebaseAnalytics.setUserId(CommonAppConfig.getInstance().userBean.id)
                    firebaseAnalytics.logEvent("PaymentSuccess", bundle)

                    EventReporter.report(PageStatEvent("01010000000",
                        "coins",
                        orderId,
                        payMethod,
                        8))
                } else {
                    BillingLogger.logPurchase(payMethod ?: "",
                        orderId ?: "",
                        "coins",
                        6,
                        msg)
                }
                // Runs for both outcomes, so the listener of WebPayResultEvent decides what a
                // non-success status means.
                finish()
                EventBus.getDefault().post(WebPayResultEvent(status, msg))
            })
        }
    }

    companion object {
        const val DEFAULT_CODE = 0
    }

    override fun onDestroy() {
        // Cleared before teardown so the flag is false once this screen is gone.
        CommonAppConfig.getInstance().payWebViewAct = false
        val htmlWebView = findViewById<Html5Webview>(IdRes.pay_wv)
        if (htmlWebView != null) {
            // The web view is detached from its parent first, then loading stops, JavaScript is
            // turned off and its history and children are cleared before destroy().
            val parent = htmlWebView.parent as ViewGroup
            parent.removeView(findViewById<Html5Webview>(IdRes.pay_wv))
            htmlWebView.stopLoading()
            htmlWebView
                .settings
                .javaScriptEnabled = false
            htmlWebView.clearHistory()
            htmlWebView.clearView()
            htmlWebView.removeAllViews()
            htmlWebView.destroy()
        }
        super.onDestroy()
    }

    override fun onBackPressed() {
        // Every back press is logged as "cancel", with empty strings when the extras were missing.
        BillingLogger.logPurchase(payMethod ?: "",
            orderId ?: "",
            "coins",
            1,
            "cancel")
        super.onBackPressed()
    }
}
