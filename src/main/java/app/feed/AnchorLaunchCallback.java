/*
 * Handles the server reply to an anchor-side launch for one user. On success it builds a
 * ChatV2AnchorParam from that user and the first response item and opens the anchor chat screen;
 * otherwise it shows a dialog or a toast. The host fragment supplies the activity and the child
 * fragment manager, and its hasLoaded flag is cleared in onFinish. Successful launches and
 * failures that are not dialog codes are written to the live log under Live.AnchorLaunch, and
 * transport errors are reported as a failed API result.
 */
package app.feed;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import app.AppRouter;
import app.AppUtil;
import app.ToastUtil;
import app.chat.commonwords.LiveLogHelper;
import app.chat.commonwords.LogMessageBuilder;
import app.dialog.AnchorCallTooMuchDialog;
import app.live.LiveParamsCallback;
import report.EventReporter;
import stats.ActionEvent;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galnovo.common.bean.ChatV2AnchorParam;
import com.galnovo.main.bean.MainPageBean;

import org.jetbrains.annotations.Nullable;

public final class AnchorLaunchCallback extends LiveParamsCallback {
    public final MainHomeAnchorFragment host;
    public final MainPageBean user;

    public AnchorLaunchCallback(MainHomeAnchorFragment mainHomeAnchorFragment, MainPageBean mainPageBean) {
        this.host = mainHomeAnchorFragment;
        this.user = mainPageBean;
    }

    @Override
    public void onError(@Nullable String str) {
        super.onError(str);
        // The detail is the class name and the error text joined by an arrow, e.g.
        // app.feed.AnchorLaunchCallback-->timeout when str is "timeout".
        EventReporter.reportApiResult(false, "Live.AnchorLaunch", this.user.getId(), AnchorLaunchCallback.class.getName() + "-->" + str);
    }

    @Override
    public void onFinish() {
        super.onFinish();
        // Clears the host's hasLoaded flag once the callback finishes.
        this.host.hasLoaded = false;
    }

    @Override
    public void onSuccess(int i, @Nullable String str, @Nullable String[] strArr) {
        Activity activity = this.host.getActivity();
        String str2 = "";
        // Because && binds tighter than ||, either a finishing activity or a saved fragment state
        // is enough to return. A null activity with unsaved state goes on. Showing a dialog after
        // the state is saved would throw.
        if (activity != null && activity.isFinishing() || this.host.isStateSaved()) {
            return;
        }
        // Success needs code 0 and at least one response item; anything else goes to the error
        // branches.
        if (i != 0 || strArr == null || strArr.length == 0) {
            // Codes 1201 and 1202 take identical paths. Each shows AnchorCallTooMuchDialog with
            // the server message, or an empty string if it is null. This happens only while the
            // activity is alive and on top; otherwise the branch returns silently and nothing is
            // logged.
            if (1201 == i) {
                Activity activity2 = this.host.getActivity();
                if (activity2 == null || true == activity2.isFinishing()) {
                    return;
                }
                FragmentActivity activity3 = this.host.getActivity();
                if (activity3 != null && true == AppUtil.isTopActivity(activity3)) {
                    if (str != null) {
                        str2 = str;
                    }
                    AnchorCallTooMuchDialog.newInstance(str2).show(this.host.getChildFragmentManager(), "AnchorCallTooMuchDialog");
                } else {
                    return;
                }
            } else if (1202 == i) {
                Activity activity4 = this.host.getActivity();
                if (activity4 == null || true == activity4.isFinishing()) {
                    return;
                }
                FragmentActivity activity5 = this.host.getActivity();
                if (activity5 != null && true == AppUtil.isTopActivity(activity5)) {
                    if (str != null) {
                        str2 = str;
                    }
                    AnchorCallTooMuchDialog.newInstance(str2).show(this.host.getChildFragmentManager(), "AnchorCallTooMuchDialog");
                } else {
                    return;
                }
            } else {
                // Any other failure code toasts the raw message and logs it as failed, with the
                // code and message placed after fixed markers.
                ToastUtil.showText(str);
                String id = this.user.getId();
                Class<AnchorLaunchCallback> cls = AnchorLaunchCallback.class;
                StringBuilder sb = new StringBuilder();
                LogMessageBuilder.appendCodeMessage(cls, sb, "--code--->", i, "--msg--->");
                LiveLogHelper.appendAndLog(sb, str, false, "Live.AnchorLaunch", id);
                return;
            }
        } else {
            // The base handler runs only for a successful reply.
            super.onSuccess(i, str, strArr);
            // Only the first item is read. Its showid, stream-id and total fields fill the room
            // id, push stream id and price, while the audience id, avatar and name come from the
            // user bean.
            JSONObject parseObject = JSON.parseObject(strArr[0]);
            ChatV2AnchorParam chatV2AnchorParam = new ChatV2AnchorParam();
            chatV2AnchorParam.setAudienceId(this.user.getId());
            chatV2AnchorParam.setAudienceAvatar(this.user.getAvatar());
            chatV2AnchorParam.setAudienceName(this.user.getUserNickname());
            // Both flags are fixed to true for every launch made through this callback.
            chatV2AnchorParam.setActive(true);
            chatV2AnchorParam.setMustTimeCharge(true);
            chatV2AnchorParam.setRoomId(parseObject.getString("showid"));
            chatV2AnchorParam.setPushStreamId(parseObject.getString("zego_stream_id"));
            chatV2AnchorParam.setPrice(parseObject.getString("total"));
            AppRouter.openAnchorChat(chatV2AnchorParam);
            EventReporter.report(new ActionEvent("01010060503", this.user.getId(), 14));
            String id2 = this.user.getId();
            Class<AnchorLaunchCallback> cls2 = AnchorLaunchCallback.class;
            StringBuilder sb2 = new StringBuilder();
            LogMessageBuilder.appendCodeMessage(cls2, sb2, "--code--->", i, "--msg--->");
            LiveLogHelper.appendAndLog(sb2, str, true, "Live.AnchorLaunch", id2);
        }
    }
}
