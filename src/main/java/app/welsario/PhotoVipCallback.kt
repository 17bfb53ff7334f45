package app.welsario

import com.alibaba.fastjson.JSON
import com.galnovo.common.http.HttpCallback
import com.galnovo.common.welsario.WelsaRioPhotoActivity

/**
 * Result of the "does viewing this need VIP" check for a private photo: keeps the backend's
 * needVip flag on the screen. A failed check leaves the flag as it was.
 */
class PhotoVipCallback(private val activity: WelsaRioPhotoActivity) : HttpCallback() {
    override fun onSuccess(code: Int, msg: String?, info: Array<String>?) {
        if (code == 0 && info != null && info.isNotEmpty()) {
            activity.needVip = JSON.parseObject(info[0]).getBooleanValue("needVip")
        }
    }
}
