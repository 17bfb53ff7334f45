/*
 * Dialog action that opens this app's system settings page, using the activity held by the
 * permission request callback, and then dismisses the dialog.
 */
package app.callback

import android.app.Activity
import android.content.Intent
import android.net.Uri
import dialog.CommonDialogFragment

// 打开应用设置回调
class SettingsDialogAction(
    private val permissionRequestCallback: PermissionRequestCallback
) : (CommonDialogFragment) -> Unit {

    override fun invoke(dialogFragment: CommonDialogFragment) {
        val activity: Activity = permissionRequestCallback.activity
        val intent = Intent()
        intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
        intent.data = Uri.parse("package:" + activity.packageName)
        activity.startActivity(intent)
        // Dismisses without needing saved state, since the activity may already have saved its
        // state once settings opens.
        dialogFragment.dismissAllowingStateLoss()
    }
}
