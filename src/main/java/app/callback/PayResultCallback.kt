/*
 * Handles the server's reply to a Google Pay purchase report from the recharge dialog activity.
 * Each reply on a live activity is reported as a PageStatEvent with its code. Code 0 clears the
 * pending flag, removes the stored unfinished order, reports a second stat, logs a Firebase
 * PaymentSuccess event and closes the dialog with a result. Other codes show the message and,
 * while payStatus is under 3, report an AnalyticsEvent and resend the order through
 * reportUnfinishedOrder. The constructor fields hold that order's details so every resend carries
 * the same values.
 */
package app.callback

import android.os.Bundle
import app.ToastUtil
import app.welsario.AppConfigHelper
import app.config.CommonAppConfig
import app.res2.StringRes
import com.google.firebase.analytics.FirebaseAnalytics
import com.galnovo.main.activity.MatchDownTimeRechargeDialogActivity
import com.galnovo.main.bean.UnFinishPayOrderBean
import com.galnovo.main.http.NotifityGooglePayDataHttpCallback
import report.EventReporter
import stats.AnalyticsEvent
import stats.PageStatEvent

class PayResultCallback(
    val activity: MatchDownTimeRechargeDialogActivity,
    val orderBean: UnFinishPayOrderBean,
    val tradeId: String,
    val skuId: String,
    val payMethod: String,
    val currency: String,
    val payId: String,
    val payType: Int
    ) : NotifityGooglePayDataHttpCallback() {
        override fun onSuccess(code: Int, msg: String?, data: String?) {
            if (!activity.isFinishing) {
                EventReporter.report(
                  PageStatEvent(
                    "01010000000",
                    "coinDialog",
                    activity.paymentSource,
                    "$code",
                    AppConfigHelper.readAppConfig("CommonAppConfig.getInstance()"),
                    5
                  )
                )
                if (code == 0) {
                    activity.googlePayPending = false
                    activity.removeUnfinishedOrder(orderBean)
                    EventReporter.report(
                      PageStatEvent(
                        "01010000000",
                        "coinDialog",
                        activity.paymentSource,
                        AppConfigHelper.readAppConfig("CommonAppConfig.getInstance()"),
                        4
                      )
                    )

                    val firebaseAnalytics = FirebaseAnalytics.getInstance(activity.mContext)
                    val Params: Bundle = Bundle()
                    Params.putString("spm","01010000000")
                    Params.putString("trade_id", tradeId)
                    Params.putString("uid",CommonAppConfig.getInstance().getUserBean().id)
                    // The same user id goes into the bundle and becomes the Firebase user id, so
                    // the event is tied to this user.
                    firebaseAnalytics.setUserId(CommonAppConfig.getInstance().getUserBean().id)
                    firebaseAnalytics.logEvent("PaymentSuccess", Params)

                    if (!activity.isFinishing) {
                        ToastUtil.showRes(StringRes.recharge_success)
                        activity.finishWithResult()
                    }

                } else {
                    ToastUtil.show(msg)
                    // payStatus counts resends: starting from 0, failures seen at 0, 1 and 2
                    // resend, and the failure that finds 3 stops retrying and only clears
                    // googlePayPending.
                    if (activity.payStatus < 3) {
                        EventReporter.report(
                          AnalyticsEvent(
                            "01010000000",
                            "coinDialog",
                            activity.paymentSource,
                            skuId,
                            AppConfigHelper.readAppConfig("CommonAppConfig.getInstance()"),
                              "$code", activity.payStatus.toString())
                        )
                        // Incremented before the resend, so the reply to that resend is checked
                        // against the new count.
                        activity.payStatus++
                        MatchDownTimeRechargeDialogActivity.reportUnfinishedOrder(activity,
                            payMethod, currency, payId,
                            skuId, tradeId, payType)
                    } else {
                        activity.googlePayPending = false
                    }
                }
            }
        }
    }
