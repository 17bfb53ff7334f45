package app.callback

import app.AppRouter
import app.PermissionMessage
import app.dialog.ConfirmDialog
import app.res2.StringRes
import com.galnovo.main.activity.RecommendDialogActivity
import permission.PermissionCallback

/**
 * The call button of one recommended host: with storage, camera and microphone granted, a user who
 * must be VIP to call (Vip.CheckNeedVip) gets the VIP offer, others call the host at itemPosition.
 * Permissions refused for good get a dialog leading to the app's settings.
 */
class RecommendCallPermissionCallback(val activity: RecommendDialogActivity, val itemPosition: Int) : PermissionCallback() {
    override fun onResult(granted: Any?) {
        if (granted != true || activity.isFinishing || itemPosition >= activity.userBeanList.size) {
            return
        }
        if (activity.videoCallStarted) {
            AppRouter.openVipDialog(activity, 1, "fire_popup_vip_for_call", "recommend_Popup")
            return
        }
        val host = activity.userBeanList[itemPosition]
        activity.callTracker?.startAudienceCall(host.id, 1, host)
    }

    override fun onDenied(granted: Any?, denied: List<*>?) {
        val blocked = denied?.getOrNull(0) as? List<*>
        if (granted != true && blocked != null && blocked.isNotEmpty() && !activity.isFinishing) {
            ConfirmDialog.newInstance(activity.getString(StringRes.permission_setting_tip),
                PermissionMessage.buildPermissionText(denied), activity.getString(StringRes.cancel),
                activity.getString(StringRes.main_me_v2_item_title_setting), app.NoopClickListener,
                RecommendOpenSettingsLambda(this)).show(activity.supportFragmentManager, "RecommendPermission")
        }
    }
}
