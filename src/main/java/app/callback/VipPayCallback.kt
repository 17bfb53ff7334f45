/*
 * Runs after a VIP purchase has been acknowledged. On response code 0 it sets the Firebase user
 * id, logs a PaymentSuccess event with the trade id and uid, and reports a PageStatEvent for a
 * Google Play VIP payment. For any response code, it then finishes the activity with the
 * bottomview enter and exit animations.
 */
package app.callback

import android.text.TextUtils
import com.google.firebase.analytics.FirebaseAnalytics
import com.galnovo.main.activity.VipDialogActivityV2
import app.config.CommonAppConfig
import app.res2.AnimRes
import report.EventReporter
import stats.PageStatEvent
import com.android.billingclient.api.BillingResult
import util.BundleFactory
import com.android.billingclient.api.AcknowledgePurchaseResponseListener

// VIP 购买 Google Play 结果回调
class VipPayCallback(
    private val activity: VipDialogActivityV2,
    private val tradeId: String?
) : AcknowledgePurchaseResponseListener {

    override fun onAcknowledgePurchaseResponse(result: BillingResult) {
        if (result.responseCode == 0) {
            val bundle = BundleFactory.create("spm", "01010000000")
            bundle.putString("trade_id", tradeId)
            bundle.putString("uid", CommonAppConfig.getInstance().userBean.id)
            val firebaseAnalytics = FirebaseAnalytics.getInstance(activity.mContext)
            firebaseAnalytics.setUserId(CommonAppConfig.getInstance().userBean.id)
            firebaseAnalytics.logEvent("PaymentSuccess", bundle)
            EventReporter.report(
                PageStatEvent(
                    "01010000000",
                    "vip",
                    if (TextUtils.isEmpty(tradeId)) "" else tradeId,
                    "GOOGLEPLAY",
                    8
                )
            )
        }
        activity.finish()
        // This is called right after finish so that the closing transition uses these animations
        // instead of the default one.
        activity.overridePendingTransition(
            AnimRes.bottomview_anim_enter,
            AnimRes.bottomview_anim_exit
        )
    }
}
