/*
 * Handles the reply to the audience-side live check started by ChatCallManager.startAudienceCall.
 * It fills a ChatV2AudienceParam with the anchor's id, name, avatar and level. On success it adds
 * the room, stream, token and price; on failure it adds a request result code. It then opens the
 * audience chat screen for every code except 1001, which only shows a toast. onFinish clears the
 * manager's busy flag.
 */
package app.chat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galnovo.common.bean.ChatV2AudienceParam;
import com.galnovo.common.bean.UserBean;

import app.AppRouter;
import app.ToastUtil;
import app.live.LiveParamsCallback;
import app.chat.commonwords.LiveLogHelper;

import report.EventReporter;

public class ChatAudienceCheckCallback extends LiveParamsCallback {

    public final String requestId;
    public final UserBean anchor;
    public final ChatCallManager manager;

    public ChatAudienceCheckCallback(ChatCallManager context, UserBean anchor, String requestId) {
        this.manager = context;
        this.anchor = anchor;
        this.requestId = requestId;
    }

    @Override
    public void onError(String msg) {
        super.onError(msg);
        EventReporter.reportApiResult(false, "Live.Checklive", requestId, manager.className + "-->" + msg);
    }

    @Override
    public void onFinish() {
        super.onFinish();
        // Releases the guard set in startAudienceCall so that another call can be requested.
        manager.busy = false;
    }

    @Override
    public void onSuccess(int code, String msg, String[] info) {
        ChatV2AudienceParam param = new ChatV2AudienceParam();//观众参数
        // anchor is read before any check; startAudienceCall returns early on a null anchor before
        // it creates this callback.
        param.setAnchorId(anchor.getId());
        param.setAnchorName(anchor.getUserNiceName());
        param.setAnchorAvatar(anchor.getAvatar());
        param.setAnchorLevel(anchor.getLevelAnchor());
        param.setActive(true);

        if (code == 0 && info != null && info.length > 0) {
            super.onSuccess(code, msg, info);

            JSONObject obj = JSON.parseObject(info[0]);
            param.setToken(obj.getString("chat_token"));
            param.setRoomId(obj.getString("showid"));
            param.setPushStreamId(obj.getString("zego_stream_id"));
            param.setPrice(obj.getString("total"));
            // 0 marks an accepted request for the chat screen.
            param.setChatRequestResult(0);
            LiveLogHelper.appendAndLog(new StringBuilder().append(manager.className).append("--code--->").append(code).append("--msg--->"), msg, true, "Live.Checklive", requestId);
        } else {
            int requestResult;
            // Failure mapping: 1008 gives 1, 1001 shows a toast and opens nothing, and every other
            // code gives 2. For example, code 0 with an empty info array yields 2 and still opens
            // the chat screen.
            if (code == 1008) {
                requestResult = 1;
            } else {
                requestResult = 2;
            }
            if (code == 800) {
                requestResult = 2;
            } else if (1001 == code) {
                ToastUtil.show(msg);
                return;
            }
            param.setChatRequestResult(requestResult);
            LiveLogHelper.appendAndLog(new StringBuilder().append(manager.className).append("--code--->").append(code).append("--msg--->"), msg, false, "Live.Checklive", requestId);
        }
        // Reached on success and on every failure except 1001.
        AppRouter.openAudienceChat(param);
    }

}
