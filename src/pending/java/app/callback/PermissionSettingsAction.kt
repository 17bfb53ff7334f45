/*
 * A dialog action that opens this app's system settings details page, where permissions can be
 * changed, and then closes the dialog.
 */
package app.callback

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import dialog.CommonDialogFragment

/** 打开本应用的系统设置详情页，然后关闭对话框。 */
class PermissionSettingsAction(
    private val callback: PermissionDeniedCallback
) : (CommonDialogFragment) -> Unit {
    override fun invoke(dialogFragment: CommonDialogFragment) {
        val activity = callback.activity
        val intent = Intent().apply {
            action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            data = Uri.parse("package:${activity.packageName}")
        }
        activity.startActivity(intent)
        // dismissAllowingStateLoss lets the dialog close even if the activity's state was already
        // saved when the settings screen started.
        dialogFragment.dismissAllowingStateLoss()
    }
}
