package app

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import dialog.CommonDialogFragment

/**
 * The "settings" button of the permission-refused dialog: closes it and opens this app's page in
 * the system settings, where refused permissions can be granted. owner is the callback that showed it.
 */
class PermissionSettingListener(val owner: Any?) : (CommonDialogFragment) -> Unit {
    override fun invoke(dialog: CommonDialogFragment) {
        val context = dialog.context
        dialog.dismiss()
        if (context != null) {
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                .setData(Uri.fromParts("package", context.packageName, null))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            try {
                context.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
            }
        }
    }
}
