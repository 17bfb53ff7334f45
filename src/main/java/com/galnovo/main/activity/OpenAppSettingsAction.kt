/*
 * Opens the system app-details settings screen for the host activity's own package when a dialog
 * invokes it, then dismisses that dialog even if state is already saved.
 */
package com.galnovo.main.activity

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import dialog.CommonDialogFragment

class OpenAppSettingsAction(private val activity: Activity) : (CommonDialogFragment) -> Unit {
    override fun invoke(dialogFragment: CommonDialogFragment) {
        val intent = Intent()
        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        intent.data = Uri.parse("package:${activity.packageName}")
        activity.startActivity(intent)

        dialogFragment.dismissAllowingStateLoss()
    }
}
