/*
 * Adapts the permission result to a Boolean lambda. A grant forwards its result directly. A denial
 * that is not permanent shows a dialog that offers to open settings.
 */
package app.callback

import com.galnovo.main.activity.TransparentDialogActivity
import app.dialog.ConfirmDialog
import app.res2.StringRes
import app.listener.PermissionCallback
import app.PermissionMessage

/**
 * 权限申请回调
 */
class PermissionRequestCallback(val activity: TransparentDialogActivity, val callback: (Boolean) -> Unit) : PermissionCallback<Boolean>() {
    override fun onGranted(result: Boolean) {
        // The lambda is called only on grant; no path in this class calls it with a denial.
        callback.invoke(result)
    }

    override fun onDenied(always: Boolean, denied: MutableList<MutableList<String>>) {
        // Shows the dialog only when the denial is not permanent and the first group of denied
        // permissions is not empty.
        if (!always && denied[0].isNotEmpty()) {
            // 没有始终拒绝
            val title = activity.getString(StringRes.permission_setting_tip)
            val message = PermissionMessage.buildPermissionText(denied)

            val cancel = activity.getString(StringRes.cancel)
            val setting = activity.getString(StringRes.main_me_v2_item_title_setting)

            // Cancel dismisses the dialog; the settings action receives this callback object.
            val dialog = ConfirmDialog.newInstance(title, message, cancel, setting, DismissDialogFunction, SettingsDialogAction(this))
            dialog.show(activity.supportFragmentManager, "ShowPhoto")
        }
    }
}
