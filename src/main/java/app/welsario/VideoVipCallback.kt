package app.welsario

import com.alibaba.fastjson.JSON
import com.galnovo.common.http.HttpCallback
import com.galnovo.common.welsario.WelsaRioVideoActivity

/**
 * Result of the "does viewing this need VIP" check for a private video: keeps the backend's
 * needVip flag on the screen. A failed check leaves the flag as it was.
 */
class VideoVipCallback(private val activity: WelsaRioVideoActivity) : HttpCallback() {
    override fun onSuccess(code: Int, msg: String?, info: Array<String>?) {
        if (code == 0 && info != null && info.isNotEmpty()) {
            activity.needVip = JSON.parseObject(info[0]).getBooleanValue("needVip")
        }
    }
}
