/*
 * Turns the server reply to an anchor launch request into either opening the anchor chat or an
 * error message. CallStatusCallback creates it when the call status is 1. On code 0 with a payload
 * and a known peer, it fills a ChatV2AnchorParam from the peer profile and the JSON in info[0],
 * reports an event, logs the reply and routes to the anchor chat. Codes 1201 and 1202 show
 * AnchorCallTooMuchDialog, and other codes show a toast and log a failure. onFinish clears
 * activity.isProcessing, which VideoCallPermissionCallback set to block repeated requests.
 */
package app.chat.commonwords;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galnovo.common.bean.ChatV2AnchorParam;
import com.galnovo.common.bean.UserBean;
import com.galnovo.im.activity.ChatRoomActivity;

import app.AppRouter;
import app.AppUtil;
import app.ToastUtil;
import app.dialog.AnchorCallTooMuchDialog;
import stats.ActionEvent;
import app.live.LiveParamsCallback;
import report.EventReporter;

public class AnchorLaunchCallback extends LiveParamsCallback {
    public final ChatRoomActivity activity;

    public AnchorLaunchCallback(ChatRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int code, String msg, String[] info) {
        UserBean u = activity.userBean;
        if (activity.isFinishing()) return;
        // All four conditions must hold; a code 0 reply with an empty info array or no peer falls
        // into the else branch and is treated like any other failure code.
        if (code == 0 && info != null && info.length > 0 && u != null) {
            super.onSuccess(code, msg, info);
            // fastjson getString returns null for a missing key, so absent fields reach the param
            // as null.
            JSONObject obj = JSON.parseObject(info[0]);
            ChatV2AnchorParam param = new ChatV2AnchorParam();
            param.setAudienceId(u.getId());
            param.setAudienceAvatar(u.getAvatar());
            param.setAudienceName(u.getUserNiceName());
            param.setActive(true);
            param.setMustTimeCharge(true);
            param.setRoomId(obj.getString("showid"));
            param.setPushStreamId(obj.getString("zego_stream_id"));
            param.setPrice(obj.getString("total"));
            // A null peer id is sent as an empty string rather than null.
            EventReporter.report(new ActionEvent("01010060503",
                    u.getId() != null ? u.getId() : "", 14));
            String id = activity.userBean.getId();
            StringBuilder builder = new StringBuilder();
            // Produces "app.chat.commonwords.AnchorLaunchCallback--code--->0--msg--->" for code 0,
            // and msg is appended after it.
            LogMessageBuilder.appendCodeMessage(AnchorLaunchCallback.class, builder, "--code--->", code, "--msg--->");
            EventReporter.log(true, "Live.AnchorLaunch", id, builder.append(msg).toString());
            AppRouter.openAnchorChat(param);
        } else {
            if (1201 == code) {
                // The dialog is only shown while the activity is still alive and in the
                // foreground; otherwise the reply is dropped silently.
                if (activity.isFinishing() || !AppUtil.isTopActivity(activity)) {
                    return;
                }
                AnchorCallTooMuchDialog.newInstance(msg).show(activity.getSupportFragmentManager(), "AnchorCallTooMuchDialog");
            } else if (1202 == code) {
                if (activity.isFinishing() || !AppUtil.isTopActivity(activity)) {
                    return;
                }
                AnchorCallTooMuchDialog.newInstance(msg).show(activity.getSupportFragmentManager(), "AnchorCallTooMuchDialog");
            } else {
                ToastUtil.show(msg);
                // u can be null here, because a code 0 reply without a peer also reaches this
                // branch.
                String id = u != null ? u.getId() : "";
                StringBuilder builder = new StringBuilder();
                LogMessageBuilder.appendCodeMessage(AnchorLaunchCallback.class, builder, "--code--->", code, "--msg--->");
                LiveLogHelper.appendAndLog(builder, msg, false, "Live.AnchorLaunch", id);
            }
        }
    }

    @Override
    public void onError(String result, Throwable t) {
        super.onError(result, t);
        UserBean u = activity.userBean;
        EventReporter.log(false, "Live.AnchorLaunch", u != null ? u.getId() : "", AnchorLaunchCallback.class.getName() + "--->" + result + " ---> Throwable Description: " + t.getMessage());
    }

    @Override
    public void onFinish() {
        super.onFinish();
        // Releases the guard so the user can start another call.
        activity.isProcessing = false;
    }
}
