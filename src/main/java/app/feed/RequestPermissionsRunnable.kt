/*
 * Asks for camera and audio permission through the fragment's match dialog. A grant runs the
 * supplied callback and marks the preview for restart. A denial clears that mark and may offer a
 * dialog leading to the app's system settings page.
 */
package app.feed

import android.Manifest
import app.PermissionMessage
import app.dialog.ConfirmDialog
import app.res2.StringRes
import permission.PermissionCallback

class RequestPermissionsRunnable(private val fragment: MatchPrepareFragment?, private val onGranted: Function0<Unit>) : Runnable {
    override fun run() {
        val permissions = arrayOf(
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO
        )
        // If matchDialog is null, no request is made and neither callback runs.
        fragment!!.matchDialog?.requestPermissions(permissions, object : PermissionCallback() {
            override fun onResult(status: Any?) {
                val success = status as Boolean?
                if (success == true) {
                    // onGranted runs before the flag is set. Only a status of exactly true counts,
                    // so null or false does nothing.
                    onGranted()
                    fragment.needRestartPreview = true
                }
            }

            override fun onDenied(deniedArray: Any?, denied: MutableList<Any?>) {
                val hasDenied = deniedArray as Boolean
                fragment.needRestartPreview = false
                // The settings dialog appears only when this flag is false, the activity is
                // attached and the first entry of denied is a non-empty collection. An empty
                // denied list throws at denied[0].
                if (!hasDenied) {
                    if ((denied[0] as Collection<*>).isNotEmpty()) {
                        val activity = fragment.activity
                        if (activity != null) {
                            val manager = activity.supportFragmentManager
                            if (manager != null) {
                                val title = fragment.getString(StringRes.permission_setting_tip)
                                val message = PermissionMessage.buildPermissionText(denied)
                                val cancel = fragment.getString(StringRes.cancel)
                                val confirm = fragment.getString(StringRes.main_me_v2_item_title_setting)
                                ConfirmDialog.newInstance(
                                    title,
                                    message,
                                    cancel,
                                    confirm,
                                    CloseDialogLambda,
                                    OpenPermissionSettingsLambda(fragment, denied)
                                ).show(manager, "ShowPhoto")
                            }
                        }
                    }
                }
            }
        })
    }
}
