/*
 * Sets the message page's isVip flag from the first returned JSON object, true only when isvip is
 * 1; any other reply leaves the flag unchanged.
 */
package app.main

import com.alibaba.fastjson.JSON
import com.galnovo.common.http.HttpCallback

class VipInfoCallback(private val page: MessageV2Fragment) : HttpCallback() {
    override fun onSuccess(code: Int, msg: String, data: Array<String>?) {
        if (code == 0 && data != null && data.isNotEmpty()) {
            val obj = JSON.parseObject(data[0])
            page.isVip = obj.getIntValue("isvip") == 1
        }
    }
}
