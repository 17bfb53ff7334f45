/*
 * Handles the reply to editing a greeting: on success the activity's commonWords gets the new
 * content, is posted as a CommonWordsEditEvent and the activity closes; otherwise msg is toasted.
 */
package app.chat.commonwords

import com.galnovo.common.http.HttpCallback
import com.galnovo.im.activity.ChatAddCommonWordsActivity
import com.galnovo.im.event.CommonWordsEditEvent
import org.greenrobot.eventbus.EventBus
import app.ToastUtil

/**
 * 编辑自定义导语
 */
class EditCommonWordsCallback(val activity: ChatAddCommonWordsActivity, val content: String) : HttpCallback() {
    override fun onSuccess(code: Int, msg: String, ss: Array<String>?) {
        if (code == 0) {
            activity.commonWords?.content = content
            EventBus.getDefault().post(CommonWordsEditEvent(activity.commonWords))
            activity.finish()
        } else {
            ToastUtil.show(msg)
        }
    }
}
