/*
 * Dialog action that opens the system app details screen for this app's package, using the page
 * held by the permission callback, and then dismisses the dialog.
 */
package app.main

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import dialog.CommonDialogFragment

/**
 * 打开应用权限设置页面
 */
class OpenAppSettingsAction(private val permissionCallback: PermissionResultCallback) :
    (CommonDialogFragment) -> Unit {
    override fun invoke(dialog: CommonDialogFragment) {
        val page: MainMePage = permissionCallback.page
        val intent = Intent()
        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        intent.data = Uri.parse("package:" + page.mContext.packageName)
        page.mContext.startActivity(intent)
        dialog.dismissAllowingStateLoss()
    }

}
