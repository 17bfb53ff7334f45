/*
 * Action run from a confirm sheet on a recharge screen. If the VIP status is known, it is
 * forwarded to the help router. Otherwise the activity is marked resumed and the VIP status is
 * requested at most once. The sheet is dismissed in both cases.
 */
package app.callback

import app.AppRouter
import app.dialog.ConfirmSheetDialog
import com.galnovo.common.http.CommonHttpUtil
import com.galnovo.main.activity.RechargeBaseActivity

internal class RechargeVipCheckLambda(private val dialog: ConfirmSheetDialog, private val activity: RechargeBaseActivity) : () -> Unit {
    override fun invoke() {
        if (activity.vipStatus != null) {
            AppRouter.notifyAiHelp(activity.vipStatus!!)
        } else {
            activity.resumed = true
            // vipChecked stops a second getMyVip request once one has already been started.
            if (!activity.vipChecked) {
                activity.vipChecked = true
                CommonHttpUtil.getMyVip(RechargeVipHttpCallback(activity))
            }
        }
        dialog.dismiss()
    }
}
