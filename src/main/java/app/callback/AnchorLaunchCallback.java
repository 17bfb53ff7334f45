/*
 * Handles the server reply to an anchor's request to start a charged live chat with a user from
 * the match record list. On success it reads the room, stream and price from the first info entry
 * and opens the anchor chat screen. Codes 1201 and 1202 show AnchorCallTooMuchDialog, and any
 * other failure shows the server message. Success and plain failures are logged. onFinish clears
 * the activity's isProcessing flag, which MatchRecordPermissionCallback sets before starting the
 * request.
 */
package app.callback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galnovo.common.bean.ChatV2AnchorParam;

import app.AppRouter;
import app.ToastUtil;
import app.AppUtil;
import app.dialog.AnchorCallTooMuchDialog;
import app.chat.commonwords.LiveLogHelper;
import app.chat.commonwords.LogMessageBuilder;
import app.live.LiveParamsCallback;
import report.EventReporter;

public class AnchorLaunchCallback extends LiveParamsCallback {
   public final MatchRecordPermissionCallback parent;

   public AnchorLaunchCallback(MatchRecordPermissionCallback parent) {
      this.parent = parent;
   }

   @Override
   public void onError(String msg) {
      super.onError(msg);
      EventReporter.reportLive(false, "Live.AnchorLaunch", this.parent.user.getId(), AnchorLaunchCallback.class.getName() + "--->" + msg);
   }

   @Override
   public void onFinish() {
      super.onFinish();
      // Clearing the flag here lets the user tap again; while it stays true,
      // MatchRecordPermissionCallback.onResult refuses another launch and shows a repeat-action
      // toast.
      this.parent.activity.isProcessing = false;
   }

   @Override
   public void onSuccess(int code, String msg, String[] info) {
      // Nothing is done once the activity is finishing, so no screen or dialog is opened from a
      // closing page.
      if (!this.parent.activity.isFinishing()) {
         // A zero code with null or empty info does not count as success. It falls to the else
         // branch, where, being neither 1201 nor 1202, it toasts msg and is logged as a failure.
         if (code == 0 && info != null && info.length > 0) {
            super.onSuccess(code, msg, info);
            // Only the first info entry is used and must be a JSON object string; a missing
            // showid, zego_stream_id or total key gives a null value in the parameters.
            JSONObject data = JSON.parseObject(info[0]);
            ChatV2AnchorParam param = new ChatV2AnchorParam();
            param.setAudienceId(this.parent.user.getId());
            param.setAudienceAvatar(this.parent.user.getAvatar());
            param.setAudienceName(this.parent.user.getUser_nickname());
            param.setActive(true);
            param.setMustTimeCharge(true);
            param.setRoomId(data.getString("showid"));
            param.setPushStreamId(data.getString("zego_stream_id"));
            param.setPrice(data.getString("total"));
            AppRouter.openAnchorChat(param);
            StringBuilder builder = new StringBuilder();
            LogMessageBuilder.appendCodeMessage(AnchorLaunchCallback.class, builder, "--code--->", code, "--msg--->");
            LiveLogHelper.appendAndLog(builder, msg, true, "Live.AnchorLaunch", this.parent.user.getId());
         } else {
            // Codes 1201 and 1202 share one outcome: both reach the dialog below, but only while
            // the activity is still the top activity, so the dialog is not shown over another
            // screen.
            if (1201 == code) {
               if (this.parent.activity.isFinishing() || !AppUtil.isTopActivity(this.parent.activity)) {
                  return;
               }
            } else {
               if (1202 != code) {
                  ToastUtil.showText(msg);
                  StringBuilder builder = new StringBuilder();
                  LogMessageBuilder.appendCodeMessage(AnchorLaunchCallback.class, builder, "--code--->", code, "--msg--->");
                  LiveLogHelper.appendAndLog(builder, msg, false, "Live.AnchorLaunch", this.parent.user.getId());
                  return;
               }

               if (this.parent.activity.isFinishing() || !AppUtil.isTopActivity(this.parent.activity)) {
                  return;
               }
            }

            // Reached only for 1201 or 1202; the server message becomes the dialog text.
            AnchorCallTooMuchDialog.newInstance(msg).show(this.parent.activity.getSupportFragmentManager(), "AnchorCallTooMuchDialog");
         }

      }
   }
}
