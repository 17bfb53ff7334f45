/*
 * Reacts to the create-order request for a recharge on RechargeDialogActivity. When the code is 0
 * and the body is non-empty, it parses the JSON. A missing order_id sends the flow to
 * refreshRules; otherwise it logs a Firebase PaymentGenerateOrder event for the user. An H5 order
 * opens a payment page, and a GOOGLEPAY order starts billing for the selected product. Every other
 * case, including a non-zero code and onError, falls back to refreshRules, unless the activity is
 * finishing.
 */
package app.callback

import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.google.firebase.analytics.FirebaseAnalytics
import com.galnovo.common.http.NoArrayDataHttpCallback
import com.galnovo.main.activity.RechargeDialogActivity
import app.config.CommonAppConfig
import app.AppRouter
import report.EventReporter
import stats.AnalyticsEvent
import bundle.BundleBuilder

/**
 * Handles the create-order response for a recharge: opens an H5 payment page, launches Google Play
 * billing, or ends the pay flow through refreshRules.
 */
class RechargeOrderCallback2(rechargeDialogActivity: RechargeDialogActivity): NoArrayDataHttpCallback() {
    private val rechargeActivity = rechargeDialogActivity
    override fun onSuccess(code: Int, msg: String?, info: String?) {
        // Nothing is touched once the activity is finishing.
        if (rechargeActivity.isFinishing) {
            return
        }
        if (code == 0) {
            // A code of 0 with empty info returns without any call, so neither refreshRules nor
            // dialog dismissal happens.
            if (!TextUtils.isEmpty(info)) {
                if (rechargeActivity.isFinishing) {
                    return
                }
                val obj = JSON.parseObject(info)
                // A missing is_h5 reads as false and takes the non-H5 branch.
                val isH5 = obj.getBooleanValue("is_h5")
                val orderId = obj.getString("order_id")
                if (TextUtils.isEmpty(orderId)) {
                    rechargeActivity.refreshRules()
                    return
                }
                val params = BundleBuilder.create("spm","01010000000","trade_id", orderId)
                // The user id is both a bundle param and the Firebase user id.
                params.putString("uid",CommonAppConfig.getInstance().userBean.id)
                val firebaseAnalytics = FirebaseAnalytics.getInstance(rechargeActivity.mContext)
                firebaseAnalytics.setUserId(CommonAppConfig.getInstance().userBean.id)
                firebaseAnalytics.logEvent("PaymentGenerateOrder",params)
                if (isH5) {
                    var link = obj.getString("payment_link")
                    // The environment suffix follows the host. A HOST containing the staging
                    // substring gives link + "&env=pre", the QA one gives "&env=test", and any
                    // other host gets no suffix.
                    if (CommonAppConfig.HOST.contains("qa.backend.example")) {
                        link += "&env=test"
                    }else if (CommonAppConfig.HOST.contains("staging.backend.example")){
                        link += "&env=pre"
                    }
                    val paymentName = rechargeActivity.selectedItem?.payment?.name
                    AppRouter.openPayWeb(link, paymentName, orderId)
                    // The progress dialog is dismissed only on the H5 path; the billing path
                    // leaves it to the activity.
                    rechargeActivity.dismissProgressDialog()
                    // 上报数据
                    EventReporter.report(AnalyticsEvent("01010000000","coins",orderId,rechargeActivity.selectedItem?.payment?.name,10))
                }else {
                    // Only the GOOGLEPAY payment code launches billing; any other non-H5 method
                    // refreshes the rules.
                    if (rechargeActivity.selectedItem?.payment?.code == "GOOGLEPAY"){
                        rechargeActivity.paymentSource = orderId
                        val proId = rechargeActivity.selectedRule?.product_id
                        if (proId != null){
                            // The order id is stored under the product id before the purchase
                            // starts. A null product_id skips billing without any refresh.
                            rechargeActivity.orderIdMap[proId] = orderId
                            // Reporting is wrapped so that a failure there cannot stop
                            // launchPurchase below.
                            try {
                                EventReporter.report(AnalyticsEvent("01010000000","coins",orderId,rechargeActivity.selectedItem?.payment?.name,10))
                            }catch (e: Exception){
                                e.printStackTrace()
                            }
                            rechargeActivity.launchPurchase(proId, "inapp")
                        }
                    }else{
                        rechargeActivity.refreshRules()
                    }

                }
            }
        } else {
            rechargeActivity.refreshRules()
        }
    }

    override fun onError() {
        // The base handling runs first, then the rules are refreshed.
        super.onError()
        if (rechargeActivity.isFinishing) {
            return
        }
        rechargeActivity.refreshRules()
    }
}
