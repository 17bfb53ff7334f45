/*
 * Handles the VIP status reply: on code 0 it parses the first array element as JSON, sets
 * mIsCharging only when isvip is 1, and shows the face mask only in that case.
 */
package app.anchor

import android.view.View
import com.alibaba.fastjson.JSON
import com.galnovo.common.http.HttpCallback

/**
 * 检查VIP状态回调
 */
class VipStatusCallback(private val fragment: BasePlayAndPushFragment) : HttpCallback() {

    override fun onSuccess(
        code: Int,
        msg: String,
        ss: Array<String>?
    ) {
        if (code == 0) {
            if (ss != null) {
                if (ss.isNotEmpty()) {
                    val json = JSON.parseObject(ss[0])
                    // getIntValue returns 0 for a missing key, so an absent isvip counts as not
                    // VIP and hides the mask.
                    val isvip = json.getIntValue("isvip")
                    fragment.mIsCharging = isvip == 1
                    fragment.faceMaskView.visibility =
                        if (fragment.mIsCharging) View.VISIBLE else View.GONE
                }
            }
        }
    }
}
