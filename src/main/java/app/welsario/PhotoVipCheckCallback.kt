/*
 * Acts on the VIP status reply for the photo screen. VIP users go straight to buying the photo and
 * a stats event is reported. Other users see either a pending notice or the VIP purchase dialog.
 */
package app.welsario

import com.alibaba.fastjson.JSON
import com.galnovo.common.welsario.WelsaRioPhotoActivity
import com.galnovo.common.http.HttpCallback
import com.galnovo.common.utils.DialogUitl
import app.AppRouter
import app.WordUtil
import app.config.StringRes
import report.EventReporter
import stats.VideoStateEvent

/**
 * VIP 检查回调。
 */
class PhotoVipCheckCallback(
    private val activity: WelsaRioPhotoActivity
) : HttpCallback() {
    override fun onSuccess(code: Int, message: String, info: Array<out String>?) {
        // A non-zero code or an empty info array ends here without showing anything.
        if (code != 0 || info.isNullOrEmpty()) return
        val obj = JSON.parseObject(info[0])
        // getIntValue yields 0 for a missing key, so a missing isvip or ispending field counts as
        // not set and leads to the VIP dialog.
        if (obj.getIntValue("isvip") == 1) {
            WelsaRioPhotoActivity.buyPhoto(activity)
            EventReporter.report(
                VideoStateEvent(
                    "01010070201",
                    "", "", "", "", "", "", "",
                    "", "", "", "", "", ""
                )
            )
            return
        }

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
                "screen_profile_view_private_photo",
                "achorpage_PrivateContent"
            )
        }
    }
}
