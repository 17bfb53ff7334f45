/*
 * Handles the server reply to a nickname change. On code 0 it writes the new name into the cached
 * user bean and posts a base-info change event; any other code only shows the server message.
 */
package app.callback

import com.galnovo.common.event.OnBaseInfoChangeEvent
import com.galnovo.common.http.HttpCallback
import app.ToastUtil
import app.config.CommonAppConfig
import org.greenrobot.eventbus.EventBus

// 昵称修改 HTTP 回调（更新本地昵称缓存 + 发布基础资料变更事件）
class NickNameUpdateCallback(private val nickName: String) : HttpCallback() {

    override fun onSuccess(code: Int, msg: String, info: Array<String>?) {
        if (code == 0) {
            CommonAppConfig.getInstance().userBean.userNiceName = nickName
            EventBus.getDefault().post(OnBaseInfoChangeEvent())
        } else {
            ToastUtil.show(msg)
        }
    }
}
