/*
 * Handles the server check made before a fast-match call to the anchor held in
 * FastMatchEnterFragment.matchedAnchor. On a good reply it fills the fragment's audienceParam from
 * that anchor and the first response item, and sends the call signal. It then posts
 * FastMatchTimeoutTask on the fragment's handler to end the attempt if nothing connects in time.
 * Failure paths call the fragment's resetMatch while the activity is alive, outcomes are logged
 * under Live.Checklive, and onFinish clears hasStarted.
 */
package app.feed;

import android.app.Activity;

import app.AppRouter;
import app.ToastUtil;
import app.chat.commonwords.LiveLogHelper;
import app.chat.commonwords.LogMessageBuilder;
import app.config.StringRes;
import app.live.LiveHttpUtil;
import app.live.LiveParamsCallback;
import app.message.Reporter;
import app.signal.CallSignalSender;
import report.EventReporter;
import stats.PageStatEvent;
import stats.ReportEvent;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galnovo.common.bean.ChatV2AudienceParam;
import com.galnovo.common.bean.FastMatchConfigBean;

import org.jetbrains.annotations.Nullable;

public final class FastMatchCheckCallback extends LiveParamsCallback {
    public final FastMatchEnterFragment fragment;

    public FastMatchCheckCallback(FastMatchEnterFragment fastMatchEnterFragment) {
        this.fragment = fastMatchEnterFragment;
    }

    @Override
    public void onSuccess(int i, @Nullable String str, @Nullable String[] strArr) {
        Activity activity = this.fragment.getActivity();
        // Once the activity is null or finishing, nothing here runs, neither the reset nor the
        // logging.
        if (activity != null && !activity.isFinishing()) {
            int waitingSeconds = 0;
            if (i == 0) {
                if (strArr != null && strArr.length != 0) {
                    super.onSuccess(i, str, strArr);
                    // A fresh audienceParam replaces any earlier one. Anchor id, name, avatar and
                    // level come from matchedAnchor (null if none). Token, room id, stream id and
                    // price come from the chat_token, showid, stream-id and total fields of the
                    // first item.
                    final JSONObject parseObject = JSON.parseObject(strArr[0]);
                    this.fragment.audienceParam = new ChatV2AudienceParam();
                    if (this.fragment.audienceParam != null) {
                        this.fragment.audienceParam.setAnchorId(this.fragment.matchedAnchor != null ? this.fragment.matchedAnchor.getUid() : null);
                    }
                    if (this.fragment.audienceParam != null) {
                        this.fragment.audienceParam.setAnchorName(this.fragment.matchedAnchor != null ? this.fragment.matchedAnchor.getUser_nickname() : null);
                    }
                    if (this.fragment.audienceParam != null) {
                        this.fragment.audienceParam.setAnchorAvatar(this.fragment.matchedAnchor != null ? this.fragment.matchedAnchor.getAvatar() : null);
                    }
                    if (this.fragment.audienceParam != null) {
                        this.fragment.audienceParam.setAnchorLevel(this.fragment.matchedAnchor != null ? this.fragment.matchedAnchor.getLevelAnchor() : null);
                    }
                    if (this.fragment.audienceParam != null) {
                        this.fragment.audienceParam.setToken(parseObject.getString("chat_token"));
                    }
                    if (this.fragment.audienceParam != null) {
                        this.fragment.audienceParam.setRoomId(parseObject.getString("showid"));
                    }
                    if (this.fragment.audienceParam != null) {
                        this.fragment.audienceParam.setPushStreamId(parseObject.getString("zego_stream_id"));
                    }
                    if (this.fragment.audienceParam != null) {
                        this.fragment.audienceParam.setPrice(parseObject.getString("total"));
                    }
                    if (this.fragment.audienceParam != null) {
                        this.fragment.audienceParam.setActive(true);
                    }
                    if (this.fragment.audienceParam != null) {
                        this.fragment.audienceParam.setSkipInComingCallPage(true);
                    }
                    String anchorUid = this.fragment.matchedAnchor != null ? this.fragment.matchedAnchor.getUid() : null;
                    String showId = parseObject.getString("showid");
                    String streamId = parseObject.getString("zego_stream_id");
                    String token = parseObject.getString("chat_token");
                    // A null showid, stream id or token is sent as an empty string, while a null
                    // anchor uid is passed unchanged. The Reporter is called with the signal
                    // outcome, and each outcome is reported with the anchor uid.
                    CallSignalSender.startCall(anchorUid, showId != null ? showId : "", 1, false, true, streamId != null ? streamId : "", 3, token != null ? token : "", new Reporter() {
                        @Override
                        public final void report(boolean success) {
                            ReportEvent reportEvent = new ReportEvent("01010000000", FastMatchCheckCallback.this.fragment.matchedAnchor != null ? FastMatchCheckCallback.this.fragment.matchedAnchor.getUid() : null,
                                    success ? "success" : "failed", "im", "action:2",
                                    "FastMatch入口下，观众向主播发起通话",
                                    9);
                            EventReporter.report(reportEvent);
                            // A failed signal shows a connection-failed toast and tells the server
                            // the call failed, using a callback that ignores the reply. It then
                            // resets the match.
                            if (!success) {
                                ToastUtil.showRes(StringRes.connection_failed);
                                String failedUid = FastMatchCheckCallback.this.fragment.matchedAnchor != null ? FastMatchCheckCallback.this.fragment.matchedAnchor.getUid() : null;
                                String failedShowId = parseObject.getString("showid");
                                LiveHttpUtil.notifyCallFailed(failedUid, failedShowId == null ? "" : failedShowId, new NoOpHttpCallback());
                                FastMatchCheckCallback.this.fragment.resetMatch();
                            }
                        }
                    });
                    EventReporter.report(new PageStatEvent("01010000000", this.fragment.matchedAnchor != null ? this.fragment.matchedAnchor.getUid() : null, 15));
                    FastMatchConfigBean matchConfig = this.fragment.matchConfig;
                    // The wait comes from matchConfig.waiting_seconds_per_match; a missing config
                    // or value leaves it at 0.
                    if (matchConfig != null) {
                        Integer waitingSecondsPerMatch = matchConfig.getWaiting_seconds_per_match();
                        if (waitingSecondsPerMatch != null) {
                            waitingSeconds = waitingSecondsPerMatch;
                        }
                    }
                    // Time out the match when the anchor does not answer; 5 seconds if not configured
                    int delaySeconds = waitingSeconds == 0 ? 5 : waitingSeconds;
                    // A configured 0 also falls back to 5 seconds. A value of 12 posts the timeout
                    // after 12 * 1000 = 12000 ms.
                    this.fragment.handler.postDelayed(new FastMatchTimeoutTask(this.fragment), delaySeconds * 1000L);
                } else {
                    // Code 0 without any response item resets the match, yet it is still logged
                    // below as a success.
                    this.fragment.resetMatch();
                }
                // Both code-0 outcomes are logged as success, with the code and message after
                // fixed markers.
                String uid = this.fragment.matchedAnchor != null ? this.fragment.matchedAnchor.getUid() : null;
                Class<FastMatchCheckCallback> cls = FastMatchCheckCallback.class;
                StringBuilder sb = new StringBuilder();
                LogMessageBuilder.appendCodeMessage(cls, sb, "--code--->", i, "--msg--->");
                LiveLogHelper.appendAndLog(sb, str, true, "Live.Checklive", uid);
            } else {
                // Code 1008 first opens the charge page with fastmatch as its source. Then every
                // non-zero code resets the match, toasts the message and logs a failure.
                if (i == 1008) {
                    AppRouter.openChargePage(null, "fastmatch", "fastmatch", false);
                }
                this.fragment.resetMatch();
                ToastUtil.showText(str);
                String uid2 = this.fragment.matchedAnchor != null ? this.fragment.matchedAnchor.getUid() : null;
                Class<FastMatchCheckCallback> cls2 = FastMatchCheckCallback.class;
                StringBuilder sb2 = new StringBuilder();
                LogMessageBuilder.appendCodeMessage(cls2, sb2, "--code--->", i, "--msg--->");
                LiveLogHelper.appendAndLog(sb2, str, false, "Live.Checklive", uid2);
            }
        }
    }

    @Override
    public void onError(@Nullable String str) {
        super.onError(str);
        Activity activity = this.fragment.getActivity();
        if (activity != null && !activity.isFinishing()) {
            // The reset needs a live activity, but the failure report below is sent regardless.
            this.fragment.resetMatch();
        }
        String uid = this.fragment.matchedAnchor != null ? this.fragment.matchedAnchor.getUid() : null;
        EventReporter.reportApiResult(false, "Live.Checklive", uid, FastMatchCheckCallback.class.getName() + "-->" + str);
    }

    @Override
    public void onFinish() {
        super.onFinish();
        // Clears the fragment's hasStarted flag once the callback finishes.
        this.fragment.hasStarted = false;
    }
}
