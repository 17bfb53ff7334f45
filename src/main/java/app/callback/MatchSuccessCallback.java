/*
 * Handles the Live.Checklive reply after a V2 match. Code 0 with data fills a ChatAudienceParam
 * for the matched anchor from the reply, finishes the activity and logs success. Other replies
 * show GoldDialogFragment (1008), AppointmentDialogFragment (800) or a toast, then log failure.
 * Errors go to EventReporter, and onFinish clears the offline-match flag.
 */
package app.callback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.galnovo.common.arch.AbsActivity;
import com.galnovo.common.bean.ChatAudienceParam;
import com.galnovo.main.activity.MatchV2SuccessActivity;

import app.ToastUtil;
import app.chat.commonwords.LiveLogHelper;
import app.chat.commonwords.LogMessageBuilder;
import app.dialog.AppointmentDialogFragment;
import app.dialog.GoldDialogFragment;
import app.live.LiveParamsCallback;
import report.EventReporter;

public class MatchSuccessCallback extends LiveParamsCallback {
    public final MatchV2SuccessActivity activity;

    public MatchSuccessCallback(MatchV2SuccessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int code, String msg, String[] info) {
        // Code 0 with null or empty info takes the else branch, so it is toasted and logged as a
        // failure.
        if (code == 0 && null != info && info.length > 0) {
            super.onSuccess(code, msg, info);
            // Only the first info element is read, as a JSON object with showid, pull, push, total
            // and type keys. For a missing key, getString gives null and getIntValue gives 0.
            JSONObject obj = JSON.parseObject(info[0]);
            ChatAudienceParam chatAudienceParam = new ChatAudienceParam();
            // Anchor identity comes from the activity's userBean, while the session, stream URLs,
            // price and chat type come from the reply.
            chatAudienceParam.setAnchorID(this.activity.userBean.getId());
            chatAudienceParam.setAnchorName(this.activity.userBean.getUserNiceName());
            chatAudienceParam.setAnchorAvatar(this.activity.userBean.getAvatar());
            chatAudienceParam.setAnchorLevel(this.activity.userBean.getLevelAnchor());
            chatAudienceParam.setSessionId(obj.getString("showid"));
            chatAudienceParam.setAudiencePlayUrl(obj.getString("pull"));
            chatAudienceParam.setAudiencePushUrl(obj.getString("push"));
            chatAudienceParam.setAnchorPrice(obj.getString("total"));
            chatAudienceParam.setChatType(obj.getIntValue("type"));
            chatAudienceParam.setAudienceActive(true);
            chatAudienceParam.setMatchV2(true);

            // The activity is finished before logging, and the log call still reads matchInfo from
            // it.
            this.activity.finish();
            String anchorId = this.activity.matchInfo.getAnchorId();
            StringBuilder builder = new StringBuilder();
            // The log text is the class tag, "--code--->", the code and "--msg--->". LiveLogHelper
            // then appends msg, with true marking the check as passed.
            LogMessageBuilder.appendCodeMessage(MatchSuccessCallback.class, builder, "--code--->", code, "--msg--->");
            LiveLogHelper.appendAndLog(builder, msg, true, "Live.Checklive", anchorId);
        } else {
            if (code == 1008) {
                AbsActivity absActivity = this.activity;
                int defaultValue = MatchV2SuccessActivity.defaultFlag;
                // Dialogs need a fragment manager, so nothing is shown when mContext is null.
                // mContext must also be an AbsActivity for the cast below.
                if (absActivity.mContext != null) {
                    GoldDialogFragment goldDialog = new GoldDialogFragment();
                    goldDialog.actionListener = new GoldDialogFragment.ActionListener() {};
                    goldDialog.show(((AbsActivity) this.activity.mContext).getSupportFragmentManager(), "GoldDialogFragment");
                    // The coin-needed popup event is logged to Firebase Analytics only when the
                    // dialog was shown.
                    FirebaseAnalytics.getInstance(this.activity).logEvent("fire_popup_coinneeded", null);
                }
            } else if (code == 800) {
                AbsActivity absActivity = this.activity;
                int defaultValue = MatchV2SuccessActivity.defaultFlag;
                if (absActivity.mContext != null) {
                    AppointmentDialogFragment appointmentDialog = new AppointmentDialogFragment();
                    appointmentDialog.actionListener = new AppointmentDialogFragment.ActionListener() {};
                    appointmentDialog.show(((AbsActivity) this.activity.mContext).getSupportFragmentManager(), "AppointmentDialogFragment");
                }
            } else {
                ToastUtil.showToast(msg);
            }
            // Every non-success path, including the two dialog cases, is logged with false.
            String anchorId = this.activity.matchInfo.getAnchorId();
            StringBuilder builder = new StringBuilder();
            LogMessageBuilder.appendCodeMessage(MatchSuccessCallback.class, builder, "--code--->", code, "--msg--->");
            LiveLogHelper.appendAndLog(builder, msg, false, "Live.Checklive", anchorId);
        }
    }

    @Override
    public void onError(String msg) {
        super.onError(msg);
        // The report text is the full class name, "-->" and the error message, tied to the anchor
        // id.
        EventReporter.reportLive(false, "Live.Checklive", this.activity.matchInfo.getAnchorId(), MatchSuccessCallback.class.getName() + "-->" + msg);
    }

    @Override
    public void onFinish() {
        super.onFinish();

        // The flag is cleared after the base finish handling, whatever the outcome.
        this.activity.isOfflineMatch = false;
    }
}
