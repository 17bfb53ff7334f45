/*
 * Handles the outcome of a permission request made from the me page. When granted, requestType
 * picks the screen to open (12 beauty settings, 4 private album, 13 video certification); other
 * types do nothing. When denied with entries in the first list, it shows a confirm dialog naming
 * the permissions, where cancel dismisses and the settings button opens the app's system settings.
 */
package app.main

import android.content.Intent
import app.PermissionMessage
import app.listener.PermissionCallback
import app.dialog.ConfirmDialog
import app.res2.StringRes
import com.galnovo.dynamic.activity.AbsDynamicActivity
import com.galnovo.main.activity.BeautySettingActivity
import com.galnovo.main.activity.CertificationVideoActivity
import com.galnovo.main.activity.PrivateAlbumActivity

/**
 * 权限回调
 */
class PermissionResultCallback(val page: MainMePage, val requestType: Int) : PermissionCallback<Boolean>() {
    override fun onGranted(granted: Boolean?) {
        // A null result counts as not granted.
        if (granted == true) {
            when (requestType) {
                12 -> {
                    // 美颜设置
                    page.mContext.startActivity(
                        Intent(
                            page.mContext,
                            BeautySettingActivity::class.java
                        )
                    )
                }
                4 -> {
                    // 私密相册
                    page.mContext.startActivity(
                        Intent(
                            page.mContext,
                            PrivateAlbumActivity::class.java
                        )
                    )
                }
                13 -> {
                    // 真人认证
                    page.mContext.startActivity(
                        Intent(
                            page.mContext,
                            CertificationVideoActivity::class.java
                        )
                    )
                }
                else -> {

                }
            }
        }

    }

    override fun onDenied(granted: Boolean?, list: List<List<String?>>) {
        if (granted == false) {
            // Only the first inner list is checked for emptiness, while the full list is passed to
            // buildPermissionText for the message.
            if (list[0].isNotEmpty()) {
                // 提示
                val title = page.mContext.getString(StringRes.permission_setting_tip)
                val message = PermissionMessage.buildPermissionText(list)
                val cancel = page.mContext.getString(StringRes.cancel)
                val ok = page.mContext.getString(StringRes.main_me_v2_item_title_setting)
                val dialogFragment =
                    ConfirmDialog.newInstance(title, message, cancel, ok, DismissDialogAction, OpenAppSettingsAction(this))
                // The cast requires the page's context to be an AbsDynamicActivity; the dialog is
                // shown on its support fragment manager under the tag "ShowPhoto".
                dialogFragment.show((page.mContext as AbsDynamicActivity).supportFragmentManager, "ShowPhoto")
            }
        }
    }

}
