package app.callback

import android.text.TextUtils
import app.ToastUtil
import com.alibaba.fastjson.JSON
import com.galnovo.common.http.HttpCallback
import com.galnovo.main.activity.MyInfoEditActivity

/**
 * Answer of deleting a wall photo: on success the photo grid drops it and the title shows the new
 * profile completion; otherwise the server's message is shown. The loading dialog closes either way.
 */
class DeleteWallCallback(
    private val activity: MyInfoEditActivity,
    private val updater: MyInfoPhotoGridUpdater
) : HttpCallback() {

    override fun onSuccess(code: Int, msg: String?, info: Array<String>?) {
        if (code == 0) {
            if (info != null && info.isNotEmpty()) {
                val speed = JSON.parseObject(info[0])?.getString("speed")
                if (!TextUtils.isEmpty(speed)) {
                    activity.titleView?.progressTextView?.text = "$speed%"
                }
            }
            updater.invoke()
        } else {
            ToastUtil.show(msg)
        }
    }

    override fun onFinish() {
        super.onFinish()
        activity.dialog?.dismiss()
    }
}
