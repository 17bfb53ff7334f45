package app.callback

import app.ToastUtil
import app.config.CommonAppConfig
import com.galnovo.common.event.OnBaseInfoChangeEvent
import com.galnovo.common.http.HttpCallback
import org.greenrobot.eventbus.EventBus

/** Birthday change answer: once the server accepts it, the stored user gets it and listeners are told. */
class BirthdayUpdateCallback(private val birthday: String?) : HttpCallback() {

    override fun onSuccess(code: Int, msg: String?, info: Array<String>?) {
        if (code == 0) {
            val user = CommonAppConfig.getInstance().userBean
            if (user != null) {
                user.birthday = birthday
                user.age = CommonAppConfig.getAge(birthday)
            }
            EventBus.getDefault().post(OnBaseInfoChangeEvent())
        } else {
            ToastUtil.show(msg)
        }
    }
}
