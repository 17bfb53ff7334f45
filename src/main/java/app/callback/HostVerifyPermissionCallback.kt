/*
 * Reacts to the permission result before host verification. If granted, it starts
 * HostLocalVideoActivity with this activity's extras and finishes. If denied, it may offer a
 * dialog that leads to the app settings.
 */
package app.callback

import android.content.Intent
import app.PermissionMessage
import app.dialog.ConfirmDialog
import app.listener.PermissionCallback
import app.res.R
import com.galnovo.main.activity.HostLocalVideoActivity
import com.galnovo.main.activity.HostVerifyBeforeActivity

class HostVerifyPermissionCallback(val a: HostVerifyBeforeActivity) : PermissionCallback<Boolean>() {
    override fun onGranted(o: Boolean?) {
        if (o == true) {
            a.startActivity(Intent(a.mContext, HostLocalVideoActivity::class.java).also {
                val bundle = a.intent.extras
                if (bundle != null) it.putExtras(bundle)
            })
            // Finishing removes this screen, so going back skips it.
            a.finish()
        }
    }

    override fun onDenied(o: Boolean?, list: List<List<String>>) {
        // Requires a non-null o and at least one inner list. The dialog shows only when o is false
        // and the first inner list has entries.
        if (!o!! && list[0].size > 0) {
            val tip = a.getString(R.string.permission_setting_tip)
            val content = PermissionMessage.buildPermissionText(list)
            ConfirmDialog.newInstance(
                tip,
                content,
                a.getString(R.string.cancel),
                a.getString(R.string.main_me_v2_item_title_setting),
                DismissDialogFunction2,
                OpenAppSettingsAction2(this)
            ).show(a.supportFragmentManager, "ShowPhoto")
        }
    }
}
