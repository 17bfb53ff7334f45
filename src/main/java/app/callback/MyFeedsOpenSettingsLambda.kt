/*
 * Opens the system app-details settings screen for the owner's activity. It builds the target from
 * "package:" plus the package name, then dismisses the dialog after startActivity returns.
 */
package app.callback

import android.app.Activity
import android.content.Intent
import android.net.Uri
import dialog.CommonDialogFragment
import strings.StringBuilders

class MyFeedsOpenSettingsLambda(val owner: MyFeedsPublishPermissionCallback) : (CommonDialogFragment) -> Unit {
    override fun invoke(dialog: CommonDialogFragment) {
        val activity: Activity = owner.activity
        val intent = Intent()
        intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
        intent.data = Uri.parse(StringBuilders.create("package:").append(activity.packageName).toString())
        activity.startActivity(intent)
        dialog.dismissAllowingStateLoss()
    }
}
