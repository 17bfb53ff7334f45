/*
 * Reacts to a permission request made for a MainPageBean on MainHomeAnchorFragment. When
 * permission is granted, it starts the anchor request once, guarded by the fragment's hasLoaded
 * flag. When it is denied and the first list entry is non-empty, it shows a dialog that either
 * dismisses itself or opens settings.
 */
package app.feed

import app.PermissionMessage
import app.ToastUtil
import app.callback.PermissionCallback
import app.dialog.ConfirmDialog
import app.live.AnalyticsTracker
import app.res2.StringRes
import com.galnovo.main.bean.MainPageBean

class PermissionRequestCallback(
    val bean: MainPageBean, val fragment: MainHomeAnchorFragment
) : PermissionCallback() {

    override fun onToggle(param: Any?) {
        val agreed = param as Boolean
        val activity = fragment.activity
        // Returns early only when the activity is finishing; a null activity does not stop the
        // flow.
        if (activity != null && activity.isFinishing) {
            return
        }
        if (agreed) {
            val mainHomeAnchorFragment = fragment
            val mainPageBean = bean
            // hasLoaded is set before the request is sent, so any later grant shows the
            // repeat-action toast instead of sending a second AnalyticsTracker request.
            if (mainHomeAnchorFragment.hasLoaded) {
                ToastUtil.show(mainHomeAnchorFragment.getString(app.call.R.string.please_dont_repeat_your_action))
            } else {
                mainHomeAnchorFragment.hasLoaded = true
                val id = mainPageBean.id
                val callback = AnchorLaunchCallback(mainHomeAnchorFragment, mainPageBean)
                AnalyticsTracker.request(id, callback)
            }
        }
    }

    override fun onPermissionDenied(param: Any?, list: List<*>) {
        val denied = param as Boolean
        // Requires both param to be false and the first entry of list to be non-empty. The
        // dialog's cancel side uses DismissDialogFunction, and its confirm side uses
        // OpenSettingsAction with this callback and the list.
        if (!denied && !(list[0] as Collection<*>).isEmpty()) {
            val fragmentActivity = fragment.activity
            if (fragmentActivity != null) {
                val fragmentManager = fragmentActivity.supportFragmentManager
                if (fragmentManager != null) {
                    ConfirmDialog.newInstance(
                        fragment.getString(StringRes.permission_setting_tip),
                        PermissionMessage.buildPermissionText(list),
                        fragment.getString(StringRes.cancel),
                        fragment.getString(StringRes.main_me_v2_item_title_setting),
                        DismissDialogFunction,
                        OpenSettingsAction(this, list),
                    ).show(fragmentManager, "ShowPhoto")
                }
            }
        }
    }
}
