/*
 * Handles the reply to creating a custom greeting: the first returned string is parsed into a
 * CommonWordsBean, posted on the default EventBus as a CommonWordsAddEvent, and the activity
 * closes.
 */
package app.chat.commonwords

import com.alibaba.fastjson.JSON
import com.galnovo.common.bean.CommonWordsBean
import com.galnovo.common.http.HttpCallback
import com.galnovo.im.activity.ChatAddCommonWordsActivity
import com.galnovo.im.event.CommonWordsAddEvent
import org.greenrobot.eventbus.EventBus
import app.ToastUtil

/**
 * 创建自定义导语
 */
class AddCommonWordsCallback(val activity: ChatAddCommonWordsActivity) : HttpCallback() {
    override fun onSuccess(code: Int, msg: String, ss: Array<String>?) {
        // A nonzero code or a missing payload only toasts msg and leaves the activity open.
        if (code == 0 && ss != null && ss.size > 0) {
            val commonWordsBean = JSON.parseObject(ss[0], CommonWordsBean::class.java)
            EventBus.getDefault().post(CommonWordsAddEvent(commonWordsBean))
            activity.finish()
        } else {
            ToastUtil.show(msg)
        }
    }
}
