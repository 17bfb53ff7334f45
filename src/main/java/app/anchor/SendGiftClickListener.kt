/*
 * Handles a gift-send tap by recording a click stat and then asking the server, through
 * AnalyticsTracker.sendGift, to send the currently selected gift and count to the opposite user in
 * this room. The response callback decides what happens next. Success updates the cached user's
 * level and coin, ends the gift animation and logs a currency-spend event. Code 1003 shows a
 * not-enough-coins toast, and any other code shows the server message.
 */
package app.anchor

import android.view.View

import com.alibaba.fastjson.JSON
import com.galnovo.common.http.HttpCallback

import app.AppUtil
import app.ToastUtil
import app.call.UserHelper
import app.live.AnalyticsTracker
import app.res3.ResStrings
import report.EventReporter
import stats.SpmClickEvent

/**
 * 送礼物点击
 */
class SendGiftClickListener(val liveRoom: AudiencePlayAndPushFragment) : View.OnClickListener {

    override fun onClick(v: View?) {
        // The stat is reported before the request, so it is recorded even when sending fails.
        val spmEvent = SpmClickEvent("01010250301", null)
        spmEvent.biz_action = "SendGift"
        spmEvent.data["opposite_id"] = liveRoom.mOppositeUserId ?: ""
        EventReporter.report(spmEvent)

        // The room id fills two arguments, and the count goes out as a string.
        AnalyticsTracker.sendGift(
            liveRoom.mOppositeUserId, liveRoom.mRoomId, "live",
            liveRoom.mRoomId, liveRoom.currentGiftId,liveRoom.giftCount.toString(),
            object : HttpCallback() {

                override fun onSuccess(code: Int, msg: String, info: Array<String>?) {
                    if (code == 0) {
                        // A success code with empty info changes nothing, not even the animation.
                        if (info != null && info.isNotEmpty()) {
                            val obj = JSON.parseObject(info[0])
                            val coin = obj.getString("coin")

                            // The level and coin from the response overwrite the cached user's
                            // values.
                            UserHelper.getCurrentUser("CommonAppConfig.getInstance()")?.let {
                                it.level = obj.getIntValue("level")
                                it.coin = coin
                            }

                            // While the animation is paused it is left as it is; otherwise the
                            // slide-out starts and the pending hide timer is dropped.
                            if (!liveRoom.animationPaused) {
                                liveRoom.slideOutAnimator?.start()
                                liveRoom.giftHideTimer?.cancel()
                            }
                            // A null current gift or price passes null as the amount.
                            AppUtil.sendSpendCurrencyEvent("send_gift",liveRoom.currentGift?.price?.toString())
                        }
                    } else if (1003 == code) {
                        ToastUtil.show(liveRoom.getString(ResStrings.you_dont_have_enough_coins))
                    } else {
                        ToastUtil.show(msg)
                    }
                }
            })
    }
}
