/*
 * Reports VIP status to AppRouter.notifyAiHelp, true only when isvip is 1 and false on error, and
 * clears the page's vipRequesting flag when the request finishes.
 */
package app.main

import app.AppRouter
import com.alibaba.fastjson.JSON
import com.galnovo.common.http.HttpCallback

class VipStatusCallback(private val page: MainMePage) : HttpCallback() {
    override fun onSuccess(code: Int, msg: String, ss: Array<String>?) {
        if (code == 0) {
            if (ss != null && ss.isNotEmpty()) {
                val info = JSON.parseObject(ss[0])
                AppRouter.notifyAiHelp(info.getIntValue("isvip") == 1)
            }
        }
    }

    override fun onError(error: String?) {
        super.onError(error)
        AppRouter.notifyAiHelp(false)
    }

    override fun onFinish() {
        super.onFinish()
        page.vipRequesting = false

    }
}
