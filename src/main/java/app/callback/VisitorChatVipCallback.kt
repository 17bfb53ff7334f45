package app.callback

import app.AppRouter
import app.ToastUtil
import app.live.LiveParamsCallback
import com.alibaba.fastjson.JSON
import com.galnovo.common.bean.ChatV2AudienceParam
import com.galnovo.common.bean.UserBean
import com.galnovo.main.activity.VisitorHistoryActivity

/**
 * A user calls back a host from the video-call log (Live.Checklive answered). Code 0: the call
 * screen opens with the room in info[0] (chat_token, showid, zego_stream_id, total); 1008 (host
 * busy) and other failures open it with the result 1 / 2 so it can say so; 1001 (host not
 * available) only shows the message. The screen's isProcessing flag is cleared when the request
 * ends.
 */
class VisitorChatVipCallback(
    val activity: VisitorHistoryActivity,
    val userBean: UserBean
) : LiveParamsCallback() {

    override fun onSuccess(code: Int, msg: String?, info: Array<String?>?) {
        if (activity.isFinishing) return
        val param = ChatV2AudienceParam()
        param.anchorId = userBean.id
        param.anchorAvatar = userBean.avatar
        param.anchorName = userBean.userNiceName
        param.anchorLevel = userBean.levelAnchor
        param.isActive = true
        if (code == 0 && info != null && info.isNotEmpty()) {
            super.onSuccess(code, msg, info)
            val obj = JSON.parseObject(info[0])
            param.token = obj.getString("chat_token")
            param.roomId = obj.getString("showid")
            param.pushStreamId = obj.getString("zego_stream_id")
            param.price = obj.getString("total")
            param.chatRequestResult = 0
        } else if (code == 1001) {
            ToastUtil.show(msg)
            return
        } else {
            param.chatRequestResult = if (code == 1008) 1 else 2
        }
        AppRouter.openAudienceChat(param)
    }

    override fun onFinish() {
        super.onFinish()
        activity.isProcessing = false
    }
}
