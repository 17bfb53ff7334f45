package app.welsario

import app.ToastUtil
import com.galnovo.common.http.HttpCallback
import com.galnovo.common.welsario.WelsaRioPhotoActivity

/**
 * Result of reporting a private photo: the backend's message is shown either way.
 */
class CommentClickListener(private val activity: WelsaRioPhotoActivity) : HttpCallback() {
    override fun onSuccess(code: Int, msg: String?, info: Array<String>?) {
        if (!activity.isFinishing) {
            ToastUtil.show(msg)
        }
    }
}
