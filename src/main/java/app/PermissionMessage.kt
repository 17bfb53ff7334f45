/*
 * Turns nested lists of permission names into a newline-separated list of readable labels for a
 * permission prompt, with each label appearing once.
 */
package app

import android.Manifest
import app.config.StringRes

object PermissionMessage {
    @JvmStatic
    fun buildPermissionText(list: List<*>): String {
        val stringBuilder = StringBuilder()
        for (name in list) {
            for (perm in name as List<*>) {
                var permissionName = ""
                when (perm) {
                    Manifest.permission.CAMERA -> permissionName = WordUtil.getString(StringRes.camera)
                    Manifest.permission.WRITE_EXTERNAL_STORAGE -> permissionName = WordUtil.getString(StringRes.mobile_storage)
                    Manifest.permission.READ_EXTERNAL_STORAGE -> permissionName = WordUtil.getString(StringRes.mobile_storage)
                    Manifest.permission.RECORD_AUDIO -> permissionName = WordUtil.getString(StringRes.microphone)
                }
                // Unmapped permissions give an empty label, which contains() always finds, so they
                // are skipped. Read and write storage both give one line.
                if (!stringBuilder.contains(permissionName)) {
                    stringBuilder.append(permissionName).append("\n")
                }
            }
        }
        return stringBuilder.toString()
    }
}
