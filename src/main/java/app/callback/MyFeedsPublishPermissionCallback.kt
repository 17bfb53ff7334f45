package app.callback

import android.content.Intent
import app.NoopClickListener
import app.PermissionMessage
import app.dialog.ConfirmDialog
import app.res2.StringRes
import com.galnovo.main.activity.FeedPublishActivity
import com.galnovo.main.activity.MyFeedsActivity
import permission.PermissionCallback

/**
 * The publish button of "my stories": with camera, microphone and storage granted it opens the
 * publish screen; permissions refused for good get a dialog leading to the app's settings.
 */
class MyFeedsPublishPermissionCallback(val activity: MyFeedsActivity) : PermissionCallback() {
    override fun onResult(granted: Any?) {
        if (granted == true && !activity.isFinishing) {
            activity.startActivity(Intent(activity, FeedPublishActivity::class.java))
        }
    }

    override fun onDenied(granted: Any?, denied: List<*>?) {
        val blocked = denied?.getOrNull(0) as? List<*>
        if (granted != true && blocked != null && blocked.isNotEmpty() && !activity.isFinishing) {
            ConfirmDialog.newInstance(activity.getString(StringRes.permission_setting_tip),
                PermissionMessage.buildPermissionText(denied), activity.getString(StringRes.cancel),
                activity.getString(StringRes.main_me_v2_item_title_setting), NoopClickListener,
                MyFeedsOpenSettingsLambda(this)).show(activity.supportFragmentManager, "MyFeedsPermission")
        }
    }
}
