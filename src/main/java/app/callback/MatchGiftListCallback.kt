/*
 * Loads the match gift list into a MatchBaseActivity from the list field of the first info entry,
 * and redraws the gifts afterwards when refreshAfter is set.
 */
package app.callback

import com.alibaba.fastjson.JSON
import com.galnovo.common.bean.ChatGiftBean
import com.galnovo.common.http.HttpCallback
import com.galnovo.main.activity.MatchBaseActivity

class MatchGiftListCallback(val activity: MatchBaseActivity, val refreshAfter: Boolean) : HttpCallback() {

    override fun onSuccess(code: Int, msg: String, info: Array<String>?) {
        // A non-zero code or missing info leaves the activity's existing gift list untouched.
        if (code == 0 && info != null && info.isNotEmpty()) {
            val obj = JSON.parseObject(info[0])
            activity.giftList = JSON.parseArray(obj.getString("list"), ChatGiftBean::class.java)
            if (refreshAfter) {
                activity.showGift()
            }
        }
    }

    /**
     * This is an empty override with no super call, so the base class's onFinish behaviour is
     * skipped.
     */
    override fun onFinish() {
    }
}
