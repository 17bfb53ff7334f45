/*
 * Runs the supplied callback when a profile edit request returns code zero. It dismisses the
 * activity's dialog, if any, on every success reply and on error.
 */
package app.callback

import com.galnovo.common.http.HttpCallback
import com.galnovo.main.activity.MyInfoEditActivity

class MyInfoEditCallback(val activity: MyInfoEditActivity, val callback: () -> Unit) : HttpCallback() {
    override fun onSuccess(code: Int, msg: String, data: Array<out String>?) {
        if (code == 0) {
            callback()
        }
        activity.dialog?.dismiss()
    }

    override fun onError(msg: String?) {
        super.onError(msg)
        activity.dialog?.dismiss()
    }
}
