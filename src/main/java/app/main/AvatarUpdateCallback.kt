/*
 * Handles the server reply after a new avatar URL is submitted. On code 0 with data it marks the
 * avatar as under review and shows the tip and the new image, then dismisses the upload dialog and
 * toasts the message.
 */
package app.main

import android.view.View
import app.ToastUtil
import app.call.UserHelper
import image.ImageLoader
import com.alibaba.fastjson.JSON
import com.galnovo.common.http.HttpCallback

class AvatarUpdateCallback(private val page: MainMePage) : HttpCallback() {
    override fun onSuccess(code: Int, msg: String, data: Array<String>?) {
        if (code == 0 && data != null && data.isNotEmpty()) {
            val obj = JSON.parseObject(data[0])
            val userInfo = UserHelper.getCurrentUser("CommonAppConfig.getInstance()")
            if (userInfo != null) {
                // Status 1 and the returned URL are stored on the page's user info; when that is
                // null, only the tip and the image change.
                page.userInfo?.setAvatarReviewStatus(1)
                val avatar = obj.getString("avatar")
                page.userInfo?.setUnderReviewAvatar(avatar)
                page.mAvatarUnderReviewTips.visibility = View.VISIBLE
                ImageLoader.load(page.mContext, avatar, page.mAvatar)
            }
        }
        if (page.uploadDialog != null) {
            page.uploadDialog?.dismiss()
        }
        ToastUtil.show(msg)
    }

    override fun onFinish() {
        if (page.uploadDialog != null) {
            page.uploadDialog?.dismiss()
        }

    }
}
