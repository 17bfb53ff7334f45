/*
 * Opens the system app-details settings page for this app from a CommonDialogFragment button, then
 * dismisses that dialog.
 */
package com.galnovo.one.activity

import android.content.Intent
import android.net.Uri
import dialog.CommonDialogFragment

class OpenSettingsDialogAction constructor(
    private val audienceHolder: ChatV2AudienceActivity.AudienceHolder
) : Function1<CommonDialogFragment, Unit> {
    override fun invoke(dialogFragment: CommonDialogFragment) {
        val act = audienceHolder.activity
        val packageName = act.packageName
        val localIntent = Intent()
        localIntent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
        localIntent.data = Uri.parse("package:${packageName}")
        act.startActivity(localIntent)
        // dismissAllowingStateLoss still dismisses after the activity state has been saved, which
        // can happen once the settings screen has started.
        dialogFragment.dismissAllowingStateLoss()
    }
}
