/*
 * Reacts to a permission request from the profile edit screen. When it is granted, it opens the
 * voice dialog for the given item and position. When it is denied with a non-empty first entry, it
 * shows a confirm dialog whose buttons either dismiss the dialog or open the app settings.
 */
package app.callback

import app.PermissionMessage
import app.dialog.ConfirmDialog
import permission.PermissionCallback
import app.res2.StringRes
import com.galnovo.main.activity.MyInfoEditActivity
import com.galnovo.main.bean.MyInfoEditItemInfo

class PermissionResultCallback(
    val activity: MyInfoEditActivity,
    val info: MyInfoEditItemInfo,
    val position: Int
) : PermissionCallback() {
    override fun onResult(obj: Any?) {
        // obj == true matches only a Boolean true, so null or any other value does nothing.
        if (obj == true) {
            MyInfoEditActivity.REQUEST_CODE_STORAGE
            activity.showVoiceDialog(info, position)
        }
    }

    override fun onDenied(obj: Any?, list: List<*>) {
        // obj must be a Boolean and list's first entry a collection, or the casts throw
        // ClassCastException; an empty list throws IndexOutOfBoundsException.
        if (!(obj as Boolean) && !(list[0] as Collection<*>).isEmpty()) {
            ConfirmDialog.newInstance(
                activity.getString(StringRes.permission_setting_tip),
                PermissionMessage.buildPermissionText(list),
                activity.getString(StringRes.cancel),
                activity.getString(StringRes.main_me_v2_item_title_setting),
                DismissDialogAction2,
                OpenAppSettingsAction(this)
            ).show(
                activity.supportFragmentManager,
                "ShowPhoto"
            )
        }
    }
}
