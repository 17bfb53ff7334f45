/*
 * Handles a live-check reply the same way as ChatAudienceCheckCallback. It builds a
 * ChatV2AudienceParam from the anchor and, on success, adds the room, stream, token and price from
 * info[0]. On failure it sets a request result of 1 for code 1008 or 2 for other codes, then opens
 * the audience chat; code 1001 only shows a toast. onFinish clears the manager's busy flag.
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

public class ChatAudienceCheckRetryCallback extends LiveParamsCallback {

    public final String requestId;
    public final UserBean anchor;
    public final ChatCallManager manager;

    public ChatAudienceCheckRetryCallback(ChatCallManager context, UserBean anchor, String requestId) {
        this.manager = context;
        this.anchor = anchor;
        this.requestId = requestId;
    }

    @Override
    public void onError(String msg) {
        super.onError(msg);
        // Uses the same Live.Checklive tag as ChatAudienceCheckCallback.
        EventReporter.reportApiResult(false, "Live.Checklive", requestId, manager.className + "-->" + msg);
    }

    @Override
    public void onFinish() {
        super.onFinish();
        manager.busy = false;
    }

    @Override
    public void onSuccess(int code, String msg, String[] info) {
        ChatV2AudienceParam param = new ChatV2AudienceParam();//观众参数
        // The anchor must be non-null, since it is read before the response code is checked.
        param.setAnchorId(anchor.getId());
        param.setAnchorName(anchor.getUserNiceName());
        param.setAnchorAvatar(anchor.getAvatar());
        param.setAnchorLevel(anchor.getLevelAnchor());
        param.setActive(true);

        if (code == 0 && info != null && info.length > 0) {
            super.onSuccess(code, msg, info);

            // info[0] holds a JSON object with chat_token, showid, zego_stream_id and total.
            JSONObject obj = JSON.parseObject(info[0]);
            param.setToken(obj.getString("chat_token"));
            param.setRoomId(obj.getString("showid"));
            param.setPushStreamId(obj.getString("zego_stream_id"));
            param.setPrice(obj.getString("total"));
            param.setChatRequestResult(0);
            LiveLogHelper.appendAndLog(new StringBuilder().append(manager.className).append("--code--->").append(code).append("--msg--->"), msg, true, "Live.Checklive", requestId);
        } else {

            int requestResult;
            // Example: code 1008 sets 1, code 500 sets 2, and code 800 also ends at 2. Code 1001
            // returns before any result is set on the param.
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
        // Opened on success and on every failure code except 1001, so the chat screen itself
        // presents the request result.
        AppRouter.openAudienceChat(param);
    }

}
