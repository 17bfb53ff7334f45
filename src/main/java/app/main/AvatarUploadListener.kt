/*
 * Receives the avatar upload result and sends the first item's URL, with the current nickname, to
 * User.UpUserInfo, handing the reply to AvatarUpdateCallback. This happens only when the page's
 * context is an Activity that is not finishing. Any other outcome just closes the upload dialog.
 */
package app.main

import android.app.Activity
import app.config.CommonAppConfig
import app.upload.AlbumUploadListener
import app.upload.UploadItem
import com.galnovo.common.http.HttpClient

class AvatarUploadListener(private val page: MainMePage) : AlbumUploadListener {
    override fun onFinish(list: List<UploadItem>?, success: Boolean) {
        page.mContext?.let {
            // A finishing or non-Activity context skips everything, including closing the dialog.
            if ((it is Activity )&& !it.isFinishing){
                if (success) {
                    if (list != null && list.size > 0) {
                        val obj = list[0]
                        val avatar = obj.url
                        if (avatar != null) {
                            val nickName = page.userInfo?.getUserNiceName()
                            HttpClient.getInstance()["User.UpUserInfo", "updateUserInfo"]
                                .params("uid", CommonAppConfig.getInstance().getUid())
                                .params("token", CommonAppConfig.getInstance().getToken())
                                .params("avatar", avatar)
                                .params("name", nickName)
                                .params("type", "user")
                                .execute(AvatarUpdateCallback(page))
                            // Returning here leaves the dialog open; AvatarUpdateCallback
                            // dismisses it when the request completes.
                            return
                        }
                    }
                }
                if (page.uploadDialog!=null){
                   page.uploadDialog?.dismiss()
                }
            }
        }

    }
}
