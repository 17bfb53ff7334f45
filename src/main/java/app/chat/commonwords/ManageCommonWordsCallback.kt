/*
 * Closes the manage activity when the server returns code 0; any other code only toasts msg.
 */
package app.chat.commonwords

import com.galnovo.common.http.HttpCallback
import com.galnovo.im.activity.ChatManageCommonWordsActivity
import app.ToastUtil

class ManageCommonWordsCallback(val activity: ChatManageCommonWordsActivity) : HttpCallback() {
    override fun onSuccess(code: Int, msg: String, ss: Array<String>?) {
        if (code == 0) {
            activity.finish()
        } else {
            ToastUtil.show(msg)
        }
    }
}
