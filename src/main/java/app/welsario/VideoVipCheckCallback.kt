/*
 * Acts on the VIP status reply for the video screen. VIP users go on to charging for the video,
 * and other users see a pending notice or the VIP purchase dialog. A non-zero code or empty info
 * does nothing.
 */
package app.welsario

import com.alibaba.fastjson.JSON
import com.galnovo.common.welsario.WelsaRioVideoActivity
import com.galnovo.common.http.HttpCallback
import com.galnovo.common.utils.DialogUitl
import app.AppRouter
import app.WordUtil
import app.config.StringRes

/**
 * VIP 检查回调。
 */
class VideoVipCheckCallback(
    private val activity: WelsaRioVideoActivity
) : HttpCallback() {
    override fun onSuccess(code: Int, message: String, info: Array<out String>?) {
        if (code == 0 && !info.isNullOrEmpty()) {
            val obj = JSON.parseObject(info[0])
            // A missing isvip or ispending key reads as 0 through getIntValue, so it falls through
            // to the VIP dialog.
            if (obj.getIntValue("isvip") == 1) {
                WelsaRioVideoActivity.chargeVideo(activity)
            } else {
                val ispending = obj.getIntValue("ispending")
                if (ispending == 1) {
                    DialogUitl.showSimpleDialog(
                        activity.mContext,
                        WordUtil.getString(StringRes.open_vip_ispending)
                    )
                } else {
                    AppRouter.openVipDialog(
                        activity,
                        0,
                        "screen_profile_view_private_video",
                        "achorpage_PrivateContent"
                    )
                }
            }
        }
    }
}
