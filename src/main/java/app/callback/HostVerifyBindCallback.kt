/*
 * Handles the bind request result for HostVerifyBindActivity. On success it either notifies the
 * registration flow by event or opens the verification start screen, and then closes the activity.
 * On failure it toasts the server message and keeps the activity open.
 */
package app.callback

import android.content.Intent
import android.text.TextUtils
import app.ToastUtil
import com.galnovo.common.event.AuthBindEvent
import com.galnovo.common.http.HttpCallback
import com.galnovo.main.activity.HostVerifyBeforeActivity
import com.galnovo.main.activity.HostVerifyBindActivity
import org.greenrobot.eventbus.EventBus

class HostVerifyBindCallback constructor(
    val activity: HostVerifyBindActivity
) : HttpCallback() {

    override fun onSuccess(code: Int, msg: String, info: Array<String>?) {
        if (code== 0){
            // Only the exact source value isFromRegisterAuth posts the event. Every other value,
            // including null or empty, navigates instead.
            if (!TextUtils.isEmpty(activity.fromSource) && activity.fromSource== "isFromRegisterAuth"){
                EventBus.getDefault().post(AuthBindEvent())
            }else{
                activity.startActivity(Intent(activity,HostVerifyBeforeActivity::class.java))
            }
            activity.finish()
        }else{
            ToastUtil.show(msg)
        }
    }
}
