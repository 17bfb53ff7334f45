/*
 * Handles an album edit request from EditAlbumActivity. Code 0 opens PrivateAlbumActivity and
 * finishes the editor, and the server message is shown for every code. onFinish then dismisses any
 * pending dialog.
 */
package app.callback

import android.content.Intent
import app.ToastUtil
import com.galnovo.common.http.HttpCallback
import com.galnovo.main.activity.EditAlbumActivity
import com.galnovo.main.activity.PrivateAlbumActivity

class EditAlbumCallback2(
    val activity: EditAlbumActivity
) : HttpCallback() {

    override fun onSuccess(code: Int, msg: String, data: Array<String>?) {
        if (code == 0) {
            activity.startActivity(
                Intent(activity, PrivateAlbumActivity::class.java)
            )
            activity.finish()
        }
        ToastUtil.show(msg)
    }

    override fun onFinish() {
        synchronized(activity) {
            if (!activity.isFinishing) {
                val pendingDialog = activity.pendingDialog
                if (pendingDialog != null) {
                    pendingDialog.dismiss()
                }
            }
            // Cleared even when the activity is finishing, so the same dialog is never dismissed
            // twice.
            activity.pendingDialog = null
        }
    }
}
