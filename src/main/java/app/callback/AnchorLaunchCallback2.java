/*
 * Receives the reply to the anchor launch request sent by AnchorLaunchClickListener. On success it
 * builds a ChatAnchorParam from the first info entry plus the audience fields held by the match
 * activity, opens the anchor chat and finishes the activity. Otherwise it shows the server
 * message. Both branches log the code and message under the Live.AnchorLaunch tag, and onFinish
 * clears the activity's isProcessing and isMatched flags.
 */
package app.callback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galnovo.common.bean.ChatAnchorParam;
import com.galnovo.main.activity.MatchV2AnchorActivity;
import app.AppRouter;
import app.ToastUtil;
import app.chat.commonwords.LiveLogHelper;
import app.chat.commonwords.LogMessageBuilder;
import app.live.LiveParamsCallback;
import report.EventReporter;

/**
 * 功能描述：Anchor launch callback 2.
 */
public class AnchorLaunchCallback2 extends LiveParamsCallback {

    public final MatchV2AnchorActivity activity;

    public AnchorLaunchCallback2(MatchV2AnchorActivity activity) {
        this.activity = activity;
    }

    /**
     * Network-level failures are reported as a failed API call, with the class name and error text
     * joined by an arrow.
     */
    @Override
    public void onError(String error) {
        super.onError(error);
        EventReporter.reportApi(
                false,
                "Live.AnchorLaunch",
                activity.audienceId,
                AnchorLaunchCallback2.class.getName() + "-->" + error
        );

    }

    /**
     * Runs after success or error and clears both guards the click listener set before sending; if
     * they stayed true, every later tap would be rejected.
     */
    @Override
    public void onFinish() {
        super.onFinish();
        activity.isProcessing = false;
        activity.isMatched = false;
    }

    @Override
    public void onSuccess(int code, String msg, String[] info) {
        // A success code with an empty or missing info array takes the failure branch: toast plus
        // a failure log.
        if (code == 0 && info != null && info.length > 0) {
            super.onSuccess(code, msg, info);
            // The payload is a JSON object whose showid, pull, push, total and type keys become
            // the session id, play URL, push URL, price and chat type.
            JSONObject obj = JSON.parseObject(info[0]);
            ChatAnchorParam param = new ChatAnchorParam();
            param.setAudienceID(activity.audienceId);
            param.setAudienceName(activity.audienceName);
            param.setAudienceAvatar(activity.audienceAvatar);
            param.setSessionId(obj.getString("showid"));
            param.setAnchorPlayUrl(obj.getString("pull"));
            param.setAnchorPushUrl(obj.getString("push"));
            param.setPrice(obj.getString("total"));
            param.setChatType(obj.getIntValue("type"));
            // Both flags are fixed to true on this path, whatever the server returned.
            param.setAnchorActive(true);
            param.setMatchV2(true);
            AppRouter.openAnchorChat(param);
            // Logs the code and message under Live.AnchorLaunch with a success flag of true before
            // the activity is finished.
            StringBuilder builder = new StringBuilder();
            LogMessageBuilder.appendCodeMessage(
                    AnchorLaunchCallback2.class,
                    builder,
                    "--code--->",
                    code,
                    "--msg--->"
            );
            LiveLogHelper.appendAndLog(
                    builder,
                    msg,
                    true,
                    "Live.AnchorLaunch",
                    activity.audienceId
            );
            activity.finish();
        } else {
            ToastUtil.show(msg);
            // Same log as the success branch, but with the flag set to false.
            StringBuilder builder = new StringBuilder();
            LogMessageBuilder.appendCodeMessage(
                    AnchorLaunchCallback2.class,
                    builder,
                    "--code--->",
                    code,
                    "--msg--->"
            );
            LiveLogHelper.appendAndLog(
                    builder,
                    msg,
                    false,
                    "Live.AnchorLaunch",
                    activity.audienceId
            );
        }
    }
}
