/*
 * Handles the permission result before chatting with a visitor. When granted with a true token, it
 * blocks repeated taps through the activity's isProcessing flag and requests a chat, continuing in
 * VisitorHistoryCallback. When denied with a false token and some permissions listed, it shows a
 * confirm dialog that offers a settings action.
 */
package app.callback

import mainres.StringRes
import commonres.CommonStringRes
import com.galnovo.common.bean.UserBean
import com.galnovo.main.activity.VisitorHistoryActivity
import app.listener.PermissionCallback
import app.PermissionSettingListener
import app.PermissionMessage
import app.ToastUtil
import app.live.AnalyticsTracker
import app.dialog.ConfirmDialog

/**
 * 访客消息权限回调
 */
class VisitorChatPermissionCallback(
    val activity: VisitorHistoryActivity,
    val userBean: UserBean
) : PermissionCallback<Any?>() {

    override fun onGranted(token: Any?) {
        // A null or false token does nothing.
        if (token as Boolean? == true) {
            if (activity.isProcessing) {
                ToastUtil.showToast(activity.getString(
                    CommonStringRes.please_dont_repeat_your_action
                ))
                return
            }
            // The flag is set before the request; VisitorHistoryCallback clears it on error, on a
            // failed reply or when the VIP dialog is shown.
            activity.isProcessing = true
            AnalyticsTracker.requestChat(userBean.id, VisitorHistoryCallback(activity, userBean))
        }
    }

    override fun onDenied(token: Any?, permissions: List<List<String>>) {
        // The token must be a non-null Boolean here, or this cast throws.
        val isNeverAskAgain = token as Boolean
        // Only the first permission group is checked for emptiness.
        if (!isNeverAskAgain && (permissions[0] as List<*>).isNotEmpty()) {
            val title = activity.getString(StringRes.permission_setting_tip)
            val message = PermissionMessage.buildPermissionText(permissions)
            val cancelLabel = activity.getString(StringRes.cancel)
            val actionLabel = activity.getString(StringRes.main_me_v2_item_title_setting)
            // Cancel runs DialogDismissAction2, and the action button goes to a
            // PermissionSettingListener that wraps this callback.
            ConfirmDialog.newInstance(
                title,
                message,
                cancelLabel,
                actionLabel,
                DialogDismissAction2,
                PermissionSettingListener(this)
            ).show(activity.supportFragmentManager, "ShowPhoto")
        }
    }
}
