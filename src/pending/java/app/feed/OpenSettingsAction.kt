/*
 * Backs a dialog action that opens this app's system details page in settings and then closes the
 * dialog.
 */
package app.feed

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import dialog.CommonDialogFragment

/**
 * Opens the system settings page of this app and closes the dialog.
 */
class OpenSettingsAction(
    private val permissionRequestCallback: PermissionRequestCallback,
    private val list: List<*>
) : (CommonDialogFragment) -> Unit {

    override fun invoke(dialogFragment: CommonDialogFragment) {
        with(permissionRequestCallback.fragment) {
            val intent = Intent().apply {
                action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                // The "package:" scheme with the package name points the settings screen at this
                // app.
                data = Uri.parse("package:${activity?.packageName}")
            }
            startActivity(intent)
        }
        // The state-loss variant avoids the exception plain dismiss throws if the host has already
        // saved its state.
        dialogFragment.dismissAllowingStateLoss()
    }

}
