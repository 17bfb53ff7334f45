/*
 * Handles the reply to the check on whether the peer is live. It builds a ChatV2AudienceParam with
 * the peer as anchor, then opens the audience chat for every code except 1001. Code 0 with a
 * payload fills the token, room, stream and price and sets request result 0. Code 1008 sets result
 * 1, and any other code sets result 2. Code 1001 shows a toast and stops after logging.
 */
package app.chat.commonwords;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galnovo.common.bean.ChatV2AudienceParam;
import com.galnovo.common.bean.UserBean;
import com.galnovo.im.activity.ChatRoomActivity;

import app.AppRouter;
import app.ToastUtil;
import stats.PageStatEvent;
import app.live.LiveParamsCallback;
import report.EventReporter;

public class AudienceLiveCheckCallback extends LiveParamsCallback {
    public final ChatRoomActivity activity;

    public AudienceLiveCheckCallback(ChatRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int code, String msg, String[] info) {
        UserBean u = activity.userBean;
        // Without a peer profile, nothing is logged or opened.
        if (u == null) {
            return;
        }
        if (activity.isFinishing()) return;   // dont show
        ChatV2AudienceParam param = new ChatV2AudienceParam();
        param.setAnchorId(u.getId());
        param.setAnchorAvatar(u.getAvatar());
        param.setAnchorName(u.getUserNiceName());
        param.setAnchorLevel(u.getLevelAnchor());
        param.setActive(true);
        boolean success;
        // A code 0 reply with an empty info array goes to the failure branch and ends with request
        // result 2.
        if (code == 0 && info != null && info.length > 0) {   // 0正常
            super.onSuccess(code, msg, info);
            JSONObject obj = JSON.parseObject(info[0]);
            param.setToken(obj.getString("chat_token"));
            param.setRoomId(obj.getString("showid"));
            param.setPushStreamId(obj.getString("zego_stream_id"));
            param.setPrice(obj.getString("total"));
            param.setChatRequestResult(0);
            success = true;
            EventReporter.report(new PageStatEvent("01010000000",
                    u.getId() != null ? u.getId() : "",
                    "", "", obj.getString("showid") != null ? obj.getString("showid") :
                    "", 14));
        } else {
            if (code == 1008) {
                param.setChatRequestResult(1);
            } else if (1001 == code) {
                // For 1001 the request result is never set, because the reply does not reach the
                // routing call below.
                ToastUtil.show(msg);
            } else {
                param.setChatRequestResult(2);
            }
            success = false;
        }
        String id = activity.userBean.getId();
        StringBuilder builder = new StringBuilder();
        LogMessageBuilder.appendCodeMessage(AudienceLiveCheckCallback.class, builder, "--code--->", code, "--msg--->");
        // The success flag passed here decides whether the Live.Checklive entry is logged as a
        // success or a failure.
        LiveLogHelper.appendAndLog(builder, msg, success, "Live.Checklive", id);
        // The 1001 reply is still logged before this return.
        if (1001 == code) return;
        AppRouter.openAudienceChat(param);
    }

    @Override
    public void onError(String result, Throwable t) {
        super.onError(result, t);
        EventReporter.log(false, "Live.Checklive", activity.userBean.getId(), AudienceLiveCheckCallback.class.getName() + "-->" + result + " ---> Throwable Description: " + t.getMessage());
    }

    @Override
    public void onFinish() {
        super.onFinish();
        // Clears the guard set by VideoCallPermissionCallback.
        activity.isProcessing = false;
    }
}
