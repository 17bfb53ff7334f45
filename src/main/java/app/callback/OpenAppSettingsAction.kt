/*
 * Dialog action that opens the system details page for this app, using the activity held by the
 * PermissionResultCallback, and then dismisses the dialog.
 */
package app.callback

import android.content.Intent
import android.net.Uri
import dialog.CommonDialogFragment

class OpenAppSettingsAction(val permissionResultCallback: PermissionResultCallback) :
    Function1<CommonDialogFragment, Unit> {
    override fun invoke(dialogFragment: CommonDialogFragment) {
        val activity = permissionResultCallback.activity
        val intent = Intent()
        intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
        // The package: URI selects this app's own entry on that settings screen.
        intent.data = Uri.parse("package:" + activity.packageName)
        activity.startActivity(intent)
        dialogFragment.dismissAllowingStateLoss()
    }
}
