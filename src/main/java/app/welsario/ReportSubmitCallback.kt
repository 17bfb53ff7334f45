package app.welsario

import app.ToastUtil
import com.galnovo.common.http.HttpCallback
import com.galnovo.common.welsario.WelsaRioVideoActivity

/**
 * Result of reporting a private video: the backend's message is shown either way.
 */
class ReportSubmitCallback(private val activity: WelsaRioVideoActivity) : HttpCallback() {
    override fun onSuccess(code: Int, msg: String?, info: Array<String>?) {
        if (!activity.isFinishing) {
            ToastUtil.show(msg)
        }
    }
}
