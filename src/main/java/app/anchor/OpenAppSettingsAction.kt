/*
 * Dialog action that opens the system details screen for this app, using the permission callback's
 * fragment to build the package URI and start the activity, then dismisses the dialog.
 */
package app.anchor

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import dialog.CommonDialogFragment

/**
 * 打开应用设置动作
 */
class OpenAppSettingsAction(
    private val permissionCallback: PermissionCallback,
    private val list: List<*>
) : ((CommonDialogFragment) -> Unit) {

    override fun invoke(p1: CommonDialogFragment) {
        val fragment = permissionCallback.fragment
        val intent = Intent()
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        intent.setData(Uri.parse("package:" + fragment.activity?.getPackageName()))
        fragment.startActivity(intent)
        p1.dismissAllowingStateLoss()
    }
}
