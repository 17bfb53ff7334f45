/*
 * Decides what a VIP button click does on the video screen, depending on burn state, price and
 * readiness.
 */
package app.welsario

import android.text.TextUtils
import android.view.View
import app.NoDoubleClickListener
import com.galnovo.common.welsario.WelsaRioVideoActivity
import com.galnovo.common.http.CommonHttpUtil

class MyVipClickListener(private val activity: WelsaRioVideoActivity) : NoDoubleClickListener() {
    override fun onNoDoubleClick(v: View?) {
        if (activity.isBurned) {
            // 视频已经阅后即焚，直接退出
            return
        }
        // An empty price or "0" counts as free. For example, "5" with isPrepared false goes to
        // chargeVideo, while "5" when prepared, or "0", falls through to the VIP status query.
        if (!TextUtils.isEmpty(activity.contentPrice) && "0" != activity.contentPrice) {
            // 视频收费
            if (!activity.isPrepared) {
                // 视频没有准备完毕
                WelsaRioVideoActivity.chargeVideo(activity)
                return
            }
        }
        // 查询会员状态
        CommonHttpUtil.getMyVip(VideoVipCheckCallback(activity))
    }
}
