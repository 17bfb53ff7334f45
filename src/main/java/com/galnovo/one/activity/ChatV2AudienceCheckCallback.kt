/*
 * Handles the reply to the Live.Checklive request made when an audience member starts a chat with
 * an anchor. It fills a ChatV2AudienceParam from the anchor's UserBean and the reply, logs the
 * result through EventReporter, and opens the audience chat screen unless the code only calls for
 * a toast. onFinish clears the activity's isProcessing flag.
 */
package com.galnovo.one.activity

import app.AppRouter
import app.ToastUtil
import app.live.LiveParamsCallback
import app.res3.ResStrings
import com.alibaba.fastjson.JSON
import com.galnovo.common.bean.ChatV2AudienceParam
import com.galnovo.common.bean.UserBean
import report.EventReporter

class ChatV2AudienceCheckCallback(
    val audienceHolder: ChatV2AudienceActivity.AudienceHolder,
    val user: UserBean
) : LiveParamsCallback() {

    override fun onError(msg: String) {
        super.onError(msg)
        EventReporter.logApiResult(
            false, "Live.Checklive", user.id, "ChatV2AudienceActivity-->${msg}"
        )
    }

    /**
     * Clears isProcessing once the request ends, so the activity can start another check.
     */
    override fun onFinish() {
        super.onFinish()
        audienceHolder.activity.isProcessing = false
    }

    override fun onSuccess(code: Int, msg: String?, data: Array<String?>?) {
        if (audienceHolder.activity.isFinishing) {// 已经结束了，不再执行下面的逻辑
            return
        }
        val activity = audienceHolder.activity
        val params = ChatV2AudienceParam()
        params.anchorId = user.id
        params.anchorName = user.userNiceName
        params.anchorAvatar = user.avatar
        params.anchorLevel = user.levelAnchor
        params.active = true
        // Only a zero code with data counts as success. The JSON in the first element supplies the
        // token, room, stream id and price, and chatRequestResult is set to 0.
        if (code == 0 && data != null && data.isNotEmpty()) {
            super.onSuccess(code, msg, data)
            val json = JSON.parseObject(data[0])
            params.token = json.getString("chat_token")
            params.roomId = json.getString("showid")
            params.pushStreamId = json.getString("zego_stream_id") // zego流id
            params.price = json.getString("total")
            params.chatRequestResult = 0
            EventReporter.logApiResult(
                true, "Live.Checklive", user.id, "ChatV2AudienceActivity--code--->${code}--msg--->${msg}"
            )
        } else if (code == 800) {
            params.chatRequestResult = 2
            EventReporter.logApiResult(
                false, "Live.Checklive", user.id, "ChatV2AudienceActivity--code--->${code}--msg--->${msg}"
            )
        } else if (code == 1001) {
            ToastUtil.showMessage(msg)
            return
        } else if (code == 1008) {
            // 提示有充值
            ToastUtil.showMessage(activity.getString(ResStrings.recharge_is_confirming_please_try_later))
            return
        } else {
            params.chatRequestResult = 2
            EventReporter.logApiResult(
                false, "Live.Checklive", user.id, "ChatV2AudienceActivity--code--->${code}--msg--->${msg}"
            )
        }
        AppRouter.openAudienceChat(params)
    }
}
