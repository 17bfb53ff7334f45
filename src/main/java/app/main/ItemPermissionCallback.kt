package app.main

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import app.PermissionMessage
import app.dialog.ConfirmDialog
import app.res2.StringRes
import com.galnovo.main.activity.BeautySettingActivity
import com.galnovo.main.activity.PrivateAlbumActivity

/**
 * The storage/camera/microphone answer for a Me-tab entry: granted opens the entry's screen (4 the
 * private album, 12 beauty settings, 13 the certification video); refused for good offers the app's
 * permission settings. (The first-commit PermissionResultCallback does the same once
 * CertificationVideoActivity builds.)
 */
class ItemPermissionCallback(val page: MainMePage, val requestType: Int) : permission.PermissionCallback() {
    override fun onResult(granted: Any?) {
        if (granted != true) {
            return
        }
        val context = page.mContext
        when (requestType) {
            12 -> context.startActivity(Intent(context, BeautySettingActivity::class.java))
            4 -> context.startActivity(Intent(context, PrivateAlbumActivity::class.java))
            13 -> context.startActivity(
                Intent().setClassName(context, "com.galnovo.main.activity.CertificationVideoActivity")
            )
        }
    }

    override fun onDenied(granted: Any?, denied: MutableList<Any?>?) {
        if (granted != false || denied == null || denied.isEmpty()) {
            return
        }
        val first = denied[0]
        if (first is List<*> && first.isNotEmpty()) {
            val context = page.mContext
            ConfirmDialog.newInstance(
                context.getString(StringRes.permission_setting_tip),
                PermissionMessage.buildPermissionText(denied),
                context.getString(StringRes.cancel),
                context.getString(StringRes.main_me_v2_item_title_setting),
                DismissDialogAction,
                { dialog ->
                    val intent = Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    intent.data = android.net.Uri.parse("package:" + context.packageName)
                    context.startActivity(intent)
                    dialog.dismissAllowingStateLoss()
                }
            ).show((context as FragmentActivity).supportFragmentManager, "ShowPhoto")
        }
    }
}
