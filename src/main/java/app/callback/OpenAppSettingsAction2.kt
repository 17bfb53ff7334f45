/*
 * This dialog action opens the system app-details settings page for this app using the owner's
 * activity, then closes the dialog.
 */
package app.callback

import android.app.Activity
import android.content.Intent
import android.net.Uri
import strings.StringBuilders
import dialog.CommonDialogFragment

class OpenAppSettingsAction2(
    private val owner: HostVerifyPermissionCallback
) : (CommonDialogFragment) -> Unit {

    override fun invoke(dialog: CommonDialogFragment) {

        val activity: Activity = owner.a

        // 打开本应用的系统设置详情页
        val intent = Intent()
        intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
        // The "package:" URI carrying the app's package name selects this app's details page.
        intent.data = Uri.parse(StringBuilders.create("package:").append(activity.packageName).toString())
        activity.startActivity(intent)

        // Dismissing with state loss allowed keeps it from throwing if the activity has already
        // saved its state.
        dialog.dismissAllowingStateLoss()
    }
}
