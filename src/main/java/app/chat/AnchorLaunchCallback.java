/*
 * Handles the server reply to an anchor-side call launch started by
 * ChatCallManager.startAnchorLaunch. On success it builds a ChatV2AnchorParam from the called user
 * and the first info entry, opens the anchor chat screen, and reports and logs the launch. Codes
 * 1201 and 1202 show a too-many-calls dialog, but only over a live, top-most activity. Any other
 * code shows msg in a toast. onFinish clears the manager's busy flag so a new launch can start.
 */
package app.chat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galnovo.common.arch.AbsActivity;
import com.galnovo.common.bean.ChatV2AnchorParam;
import com.galnovo.common.bean.UserBean;

import app.AppRouter;
import app.AppUtil;
import app.ToastUtil;
import app.dialog.AnchorCallTooMuchDialog;
import app.live.LiveParamsCallback;
import app.chat.commonwords.LiveLogHelper;

import report.EventReporter;

import stats.ActionEvent;

public class AnchorLaunchCallback extends LiveParamsCallback {

    /**
     * Shared manager whose busy flag, context and className this callback reads or writes.
     */
    public final ChatCallManager manager;
    public final UserBean anchor;
    public final String requestId;

    public AnchorLaunchCallback(ChatCallManager context, UserBean anchor, String requestId) {
        super();
        this.manager = context;
        this.anchor = anchor;
        this.requestId = requestId;
    }

    @Override
    public void onError(String msg) {
        super.onError(msg);
        // Reports the failed request under its request id, tagged with the calling screen's class
        // name.
        EventReporter.reportApiResult(false, "Live.AnchorLaunch", requestId, manager.className + "--->" + msg);
    }

    @Override
    public void onFinish() {
        super.onFinish();
        // Releases the guard set in startAnchorLaunch; if it stayed set, every later launch would
        // be refused with a repeat-action toast.
        manager.busy = false;
    }

    @Override
    public void onSuccess(int code, String msg, String[] info) {
        // All four checks must hold. A code of 0 with an empty info array, or with a null anchor,
        // falls through to the final else branch and only shows msg in a toast.
        if (code == 0 && info != null && info.length > 0 && anchor != null) {
            super.onSuccess(code, msg, info);

            // info[0] is a JSON object; its showid, zego_stream_id and total values become the
            // room id, push stream id and price.
            JSONObject obj = JSON.parseObject(info[0]);
            ChatV2AnchorParam param = new ChatV2AnchorParam();
            param.setAudienceId(anchor.getId());
            param.setAudienceAvatar(anchor.getAvatar());
            param.setAudienceName(anchor.getUserNiceName());
            // The called user is stored on the audience side, flagged active and charged by time.
            param.setActive(true);
            param.setMustTimeCharge(true);
            param.setRoomId(obj.getString("showid"));
            param.setPushStreamId(obj.getString("zego_stream_id"));
            param.setPrice(obj.getString("total"));
            AppRouter.openAnchorChat(param);

            try {
                // A null anchor id is sent as an empty string; a failure while reporting is
                // printed and does not stop the success path.
                EventReporter.reportAction(new ActionEvent("01010060503", anchor.getId() != null ? anchor.getId() : "", 14));
            } catch (Exception e) {
                e.printStackTrace();
            }
            LiveLogHelper.appendAndLog(new StringBuilder().append(manager.className).append("--code--->").append(code).append("--msg--->"), msg, true, "Live.AnchorLaunch", requestId);
            // Returns so that only codes 1201 and 1202 can reach the dialog at the end.
            return;
        }
        if (1201 == code) {
            // The dialog needs an AbsActivity's fragment manager. A non-activity context, a
            // finishing activity or one that is not on top ends here without any message.
            if (manager.context instanceof AbsActivity) {
                if (((AbsActivity) manager.context).isFinishing() || !AppUtil.isTopActivity((AbsActivity) manager.context)) {
                    return;
                }
            } else {
                return;
            }
        } else if (1202 == code) {
            if (manager.context instanceof AbsActivity) {
                if (((AbsActivity) manager.context).isFinishing() || !AppUtil.isTopActivity((AbsActivity) manager.context)) {
                    return;
                }
            } else {
                return;
            }
        } else {
            ToastUtil.show(msg);
            LiveLogHelper.appendAndLog(new StringBuilder().append(manager.className).append("--code--->").append(code).append("--msg--->"), msg, false, "Live.AnchorLaunch", requestId);
            return;
        }
        // Shows the server's msg as the dialog text; reached only through the 1201 or 1202 checks
        // above.
        AnchorCallTooMuchDialog.newInstance(msg).show(((AbsActivity) manager.context).getSupportFragmentManager(), "AnchorCallTooMuchDialog");
    }

}
