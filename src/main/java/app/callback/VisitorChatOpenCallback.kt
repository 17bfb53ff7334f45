package app.callback

import app.AppRouter
import app.ToastUtil
import app.live.LiveParamsCallback
import com.alibaba.fastjson.JSON
import com.galnovo.common.bean.ChatV2AnchorParam
import com.galnovo.common.bean.UserBean
import com.galnovo.main.activity.VisitorHistoryActivity

/**
 * The host calls back a user from the video-call log (Live.AnchorLaunch answered): info[0] holds
 * showid, zego_stream_id and total; the host's call screen opens with that user. Any other answer
 * shows its message. The screen's isProcessing flag is cleared when the request ends.
 */
class VisitorChatOpenCallback(
    val activity: VisitorHistoryActivity,
    val userBean: UserBean
) : LiveParamsCallback() {

    override fun onSuccess(code: Int, msg: String?, info: Array<String?>?) {
        if (activity.isFinishing) return
        if (code == 0 && info != null && info.isNotEmpty()) {
            super.onSuccess(code, msg, info)
            val obj = JSON.parseObject(info[0])
            val param = ChatV2AnchorParam()
            param.audienceId = userBean.id
            param.audienceAvatar = userBean.avatar
            param.audienceName = userBean.userNiceName
            param.isActive = true
            param.isMustTimeCharge = true
            param.roomId = obj.getString("showid")
            param.pushStreamId = obj.getString("zego_stream_id")
            param.price = obj.getString("total")
            AppRouter.openAnchorChat(param)
        } else {
            ToastUtil.show(msg)
        }
    }

    override fun onFinish() {
        super.onFinish()
        activity.isProcessing = false
    }
}
