/*
 * Handles the create-order response for a VIP subscription. A non-empty order id is reported and
 * starts a Google Play subs purchase for the selected product. Every other outcome refreshes the
 * products, and an error code or empty info also shows the server message.
 */
package app.callback

import android.text.TextUtils
import app.ToastUtil
import report.EventReporter
import stats.AnalyticsEvent
import com.alibaba.fastjson.JSON
import com.galnovo.common.http.HttpCallback
import com.galnovo.main.activity.VipDialogActivity

class VipOrderCallback(private val activity: VipDialogActivity) : HttpCallback() {

    override fun onSuccess(code: Int, msg: String?, info: Array<String>?) {
        if (code == 0 && null != info && info.isNotEmpty()) {
            val obj = JSON.parseObject(info[0])
            val orderId = obj.getString("orderid")
            activity.paymentSource = orderId
            // This runs before the emptiness check, so even a null order id is stored under the
            // product's Google id; selectedProduct must be non-null here or this line throws.
            activity.eventParams[activity.selectedProduct!!.googleProductId] = orderId

            if (!TextUtils.isEmpty(orderId)) {
                try {
                    EventReporter.report(
                        AnalyticsEvent(
                            "01010000000",
                            "vip",
                            orderId,
                            "GOOGLEPLAY",
                            10
                        )
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                activity.launchPurchase(activity.selectedProduct!!.googleProductId, "subs")
                return
            }
        } else {
            ToastUtil.show(msg)
        }
        activity.refreshProducts()
    }
}
