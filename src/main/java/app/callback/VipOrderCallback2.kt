/*
 * Handles the server's reply to creating a VIP order. On code zero it reads "orderid" from the
 * first data string, stores it as the activity's paymentSource and maps the hot product's Google
 * product id to it. With a non-empty order id it logs Firebase and internal analytics events and
 * launches a "subs" purchase for that product. Otherwise the activity's adapter is refreshed, and
 * failure replies also show their message in a toast.
 */
package app.callback

import android.os.Bundle
import android.text.TextUtils
import app.ToastUtil
import app.config.CommonAppConfig
import report.EventReporter
import stats.AnalyticsEvent
import com.alibaba.fastjson.JSON
import com.google.firebase.analytics.FirebaseAnalytics
import com.galnovo.common.http.HttpCallback
import com.galnovo.main.activity.VipDialogActivityV2

class VipOrderCallback2(
    val activity: VipDialogActivityV2
) : HttpCallback() {

    override fun onSuccess(code: Int, msg: String?, info: Array<out String>?) {
        if (code == 0 && info != null && info.isNotEmpty()) {
            val obj = JSON.parseObject(info[0])
            val orderId = obj.getString("orderid")
            activity.paymentSource = orderId
            // hotProduct and its googleProductId must be non-null or !! throws; the mapping is
            // stored even when orderId is null or empty.
            activity.productIdMap.put(activity.hotProduct!!.googleProductId!!, orderId)
            if (!TextUtils.isEmpty(orderId)) {
                // An exception while logging is printed and does not stop the purchase launch
                // below.
                try {
                    val bundle = Bundle().apply {
                        putString("spm", "01010000000")
                        putString("trade_id", orderId)
                        putString("uid", CommonAppConfig.getInstance().userBean.id)
                    }
                    FirebaseAnalytics.getInstance(activity.mContext).apply {
                        setUserId(CommonAppConfig.getInstance().userBean.id)
                        logEvent("PaymentGenerateOrder", bundle)
                    }
                    EventReporter.report(
                        AnalyticsEvent(
                            "01010000000",
                            "vip",
                            orderId,
                            "GOOGLEPLAY",
                            10
                        )
                    )
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
                activity.launchPurchase(activity.hotProduct!!.googleProductId!!, "subs")
                // Returning here skips refreshAdapter, which runs only when no purchase is
                // launched.
                return
            }
        } else {
            ToastUtil.show(msg)
        }
        activity.refreshAdapter()
    }
}
