/*
 * Handles the server's reply when the anchor answers a call in ChatV2AnchorPlayAndPushFragment. A
 * successful reply is parsed from its first info entry. If the fragment is not yet publishing, the
 * callback stores the push stream id, then either sends an IM command to the calling user or
 * records a report event, and finally logs into the Zego room. A failed reply shows the server
 * message and leaves the chat on code 1101. Both paths write a log line tagged Live.AnchorAnswer
 * for the opposite user, and nothing runs once the host activity is null or finishing.
 */
package app.anchor;

import android.app.Activity;
import android.text.TextUtils;

import app.ToastUtil;
import imkit.ChatManager;
import app.config.CommonAppConfig;
import app.live.LiveParamsCallback;
import app.chat.commonwords.LiveLogHelper;
import app.chat.commonwords.LogMessageBuilder;
import app.message.ReportCallback;
import app.im.offline.JsonRequestBuilder;
import stats.ReportEvent;
import report.EventReporter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.jetbrains.annotations.Nullable;

public final class AnchorAnswerCallback extends LiveParamsCallback {

    /**
     * Fragment whose fields this callback reads and writes; it is set once in the constructor.
     */
    public final ChatV2AnchorPlayAndPushFragment anchorFragment;

    public AnchorAnswerCallback(ChatV2AnchorPlayAndPushFragment fragment) {
        anchorFragment = fragment;
    }

    @Override
    public void onSuccess(int code, @Nullable String msg, @Nullable String[] info) {
        // The reply can arrive after the screen has closed, so all state and UI work is skipped
        // when the activity is null or already finishing.
        Activity activity = anchorFragment.getActivity();
        if (activity != null && !activity.isFinishing()) {
            // Success needs code 0 and at least one info entry, because info[0] is parsed next. An
            // empty or null array goes to the failure branch even with code 0.
            if (code == 0 && info != null && info.length != 0) {
                super.onSuccess(code, msg, info);
                JSONObject data0 = JSON.parseObject(info[0]);
                // The fragment is marked shown here only when the anchor did not receive an
                // audience-placed call.
                if (!anchorFragment.isAudienceCall) {
                    anchorFragment.onFragmentShown();
                }
                // When not yet publishing, the stream id is read from the zego_stream_id key and
                // stored on the fragment before the notify step and the room login use it.
                if (!anchorFragment.mIsPublisher) {
                    anchorFragment.mPushStreamId = data0.getString("zego_stream_id");
                    // For an audience-placed call, the acceptance is sent to that user as a call
                    // command carrying action 4 and the stream id under pull. Otherwise only a
                    // report event is recorded.
                    if (anchorFragment.isAudienceCall) {
                        final String uid = anchorFragment.mOppositeUserId;
                        String streamID = anchorFragment.mPushStreamId;
                        ReportCallback callback = new ReportCallback(uid, "action:4",
                                "主播收到用户的来电，接受通话。观众向主播发起通话，主播同意通话");
                        JSONObject jsonObject = JsonRequestBuilder.create("method", "call");
                        // The action is put as a byte, so it serializes as the plain number 4.
                        jsonObject.put("action", (byte) 4);
                        jsonObject.put("pull", streamID);
                        jsonObject.put("platform", "Android");
                        jsonObject.put("version", CommonAppConfig.getInstance().getVersion());
                        ChatManager.getInstance().sendCommand(uid, jsonObject.toJSONString(), false, callback);
                    } else {
                        EventReporter.report(new ReportEvent("01010000000", anchorFragment.mOppositeUserId, "success", "im",
                                "action:4", "主播收到用户的来电，接受通话。观众向主播发起通话，主播同意通话", 9));
                    }
                    anchorFragment.loginZegoRoom();
                }
                StringBuilder builder = new StringBuilder();
                LogMessageBuilder.appendCodeMessage(AnchorAnswerCallback.class, builder, "--code--->", code, "--msg--->");
                LiveLogHelper.appendAndLog(builder, msg, true, "Live.AnchorAnswer", anchorFragment.mOppositeUserId);
            } else {
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtil.showText(msg);
                }
                // Code 1101 also closes the chat after the toast.
                if (1101 == code) {
                    anchorFragment.exitChat();
                }
                StringBuilder builder = new StringBuilder();
                LogMessageBuilder.appendCodeMessage(AnchorAnswerCallback.class, builder, "--code--->", code, "--msg--->");
                LiveLogHelper.appendAndLog(builder, msg, false, "Live.AnchorAnswer", anchorFragment.mOppositeUserId);
            }
        }
    }

    @Override
    public void onError(@Nullable String msg) {
        // Keeps the base error handling, then logs the message prefixed with this class name under
        // the same tag, flagged false as in the failure branch.
        super.onError(msg);
        final String tag1 = "Live.AnchorAnswer";
        EventReporter.log(false, tag1, anchorFragment.mOppositeUserId, AnchorAnswerCallback.class.getName() + "-->" + msg);
    }
}
