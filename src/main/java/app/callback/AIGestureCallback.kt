/*
 * Handles the server reply to a gesture-photo check for AIGestureActivity. It chooses to finish,
 * ask for a retake or suggest skipping, based on the activity's clickCount. A successful reply
 * carries a JSON object in info[0]. Its is_photo_auth and speed values are broadcast on EventBus
 * before that choice is made. onFinish dismisses the activity's progress dialog whatever the
 * outcome.
 */
package app.callback

import app.ToastUtil
import app.WordUtil
import app.res2.StringRes
import com.alibaba.fastjson.JSON
import com.galnovo.common.event.EditPhotoEvent
import com.galnovo.common.http.HttpCallback
import com.galnovo.main.activity.AIGestureActivity
import org.greenrobot.eventbus.EventBus

/** 手势照片认证结果的请求回调，按当前步骤决定继续或重拍。 */
class AIGestureCallback(
    private val activity: AIGestureActivity
) : HttpCallback() {
        
    override fun onFinish() {
        super.onFinish()
        activity.progressDialog?.dismiss()
    }

    override fun onSuccess(code: Int, msg: String?, info: Array<out String>?) {
        when {
            // Success needs code 0 and at least one info entry; any other reply, including code 0
            // with empty info, falls to the failure branch.
            code == 0 && info != null && info.isNotEmpty() -> {
                val data = JSON.parseObject(info[0])
                val isPhotoAuth = data.getIntValue("is_photo_auth")
                val speed = data.getIntValue("speed")
                EventBus.getDefault().post(EditPhotoEvent(isPhotoAuth, speed))
                
                ToastUtil.show(msg)
                
                // A verified photo (is_photo_auth 1) ends the flow at once. Otherwise attempts 1
                // and 2 ask for a retake and attempt 3 ends the flow, while any other clickCount
                // does nothing.
                if (1 == isPhotoAuth) {
                    activity.onAuthFinished()
                } else if (activity.clickCount == 1 || activity.clickCount == 2) {
                    activity.showGestureTip(WordUtil.getString(StringRes.retake_photo))
                } else if (activity.clickCount == 3) {
                    activity.onAuthFinished()
                }
            }
            else -> {
                ToastUtil.show(msg)
                // On failure the first attempt asks for a retake, the second suggests skipping and
                // the third ends the flow.
                if (activity.clickCount == 1) {
                    activity.showGestureTip(WordUtil.getString(StringRes.retake_photo))
                } else if (activity.clickCount == 2) {
                    activity.showGestureTip(WordUtil.getString(StringRes.recommend_skip))
                } else if (activity.clickCount == 3) {
                    activity.onAuthFinished()
                }
            }
        }
    }
}
