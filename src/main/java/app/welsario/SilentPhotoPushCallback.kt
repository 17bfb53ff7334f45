/*
 * Ignores success replies to the photo message push; errors go to HttpCallback's handling.
 */
package app.welsario

import com.galnovo.common.http.HttpCallback

/**
 * 点击查看照片消息推送回调。
 */
class SilentPhotoPushCallback : HttpCallback() {
    override fun onSuccess(code: Int, message: String, info: Array<out String>?) = Unit
    override fun onError(error: String?) {
        super.onError(error)
    }
}
