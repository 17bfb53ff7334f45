/*
 * Refreshes the room's gift list from the first info entry and, when asked, starts the gift
 * animation. Anything other than code 0 with non-empty info leaves giftList untouched.
 */
package app.anchor

import com.alibaba.fastjson.JSON
import com.galnovo.common.bean.ChatGiftBean
import com.galnovo.common.http.HttpCallback

/**
 * 礼物列表刷新回调
 */
class GiftListCallback(val liveRoom: AudiencePlayAndPushFragment, val autoRefresh: Boolean) : HttpCallback() {

    override fun onFinish() {

    }

    override fun onSuccess(code: Int, msg: String, info: Array<String>?) {
        if (code == 0 && info != null && info.isNotEmpty()) {
            val obj = JSON.parseObject(info[0])
            // The array is parsed from the "list" field of the first info element only.
            liveRoom.giftList = JSON.parseArray(obj.getString("list"), ChatGiftBean::class.java)
            if (autoRefresh) {
                liveRoom.showGiftAnimation();
            }
        }
    }
}
