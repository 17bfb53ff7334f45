package app.feed

import android.content.Intent
import android.net.Uri
import dialog.CommonDialogFragment

class FastMatchOpenSettingsLambda(private val fragment: FastMatchEnterFragment, private val denied: List<Any?>) :
    Function1<CommonDialogFragment, Unit> {
    override fun invoke(dialogFragment: CommonDialogFragment) {
        // Opens the system details page of this app so the user can grant permissions
        val intent = Intent()
        intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
        // The details page opens only for a "package:" URI that names this app. The dialog is
        // dismissed after the page is started.
        intent.data = Uri.parse(StringBuilder("package:").append(fragment.activity?.packageName).toString())
        fragment.startActivity(intent)
        dialogFragment.dismissAllowingStateLoss()
    }
}
