/*
 * Runs after the permission check for calling a user from the match record list. A denial may show
 * a dialog that leads to settings. A grant picks one of three paths from the current user's auth
 * value and the target's robot and auth flags. Auth 2 against a non-robot target starts an anchor
 * launch through AnchorLaunchCallback. An authenticated non-robot target gets an audience video
 * call or a VIP dialog. Every other target opens the audience chat screen directly.
 */
package app.callback;

import com.galnovo.common.bean.ChatV2AudienceParam;
import com.galnovo.common.bean.UserBean;
import com.galnovo.main.activity.MatchRecordActivity;
import com.galnovo.main.bean.MatchRecordBean;

import java.util.List;

import app.AppRouter;
import app.ToastUtil;
import app.DialogConstants;
import app.PermissionMessage;
import app.PermissionSettingListener;
import app.chat.ChatCallManager;
import common.CommonStringRes;
import app.config.CommonAppConfig;
import app.dialog.ConfirmDialog;
import app.chat.commonwords.VipStatusHelper;
import app.live.AnalyticsTracker;
import permission.PermissionCallback;
import res.StringRes;

public class MatchRecordPermissionCallback extends PermissionCallback {
   public final MatchRecordActivity activity;
   public final MatchRecordBean.MatchUserBean user;

   public MatchRecordPermissionCallback(MatchRecordActivity activity, MatchRecordBean.MatchUserBean user) {
      this.activity = activity;
      this.user = user;
   }

   @Override
   public void onDenied(Object granted, List results) {
      // results.get(0) must itself be a List; the dialog appears only when not granted and that
      // first list has at least one entry, otherwise the denial is silent.
      if (!(Boolean) granted && ((List) results.get(0)).size() > 0) {
         ConfirmDialog.newInstance(this.activity.getString(CommonStringRes.permission_setting_tip), PermissionMessage.buildPermissionText(results), this.activity.getString(CommonStringRes.cancel), this.activity.getString(CommonStringRes.main_me_v2_item_title_setting), DialogConstants.EMPTY_ACTION, new PermissionSettingListener(this)).show(this.activity.getSupportFragmentManager(), "ShowPhoto");
      }

   }

   @Override
   public void onResult(Object granted) {
      if ((Boolean) granted) {
         // Robot targets never take this branch or the next, because both require is_robot other
         // than 1; they always reach the audience chat screen.
         if (2 == CommonAppConfig.getInstance().getUser().getAuth() && 1 != this.user.getIs_robot()) {
            // The flag is set before the request starts and cleared by
            // AnchorLaunchCallback.onFinish, so a second tap in between only gets a toast.
            if (this.activity.isProcessing) {
               ToastUtil.showText(this.activity.getString(CommonStringRes.please_dont_repeat_your_action));
            } else {
               this.activity.isProcessing = true;
               AnalyticsTracker.anchorLaunch(this.user.getId(), new AnchorLaunchCallback(this));
            }
         } else if (1 != this.user.getIs_robot() && 1 == this.user.getIs_auth()) {
            MatchRecordActivity recordActivity = this.activity;
            // The call helper is created on first use and then reused for later calls from the
            // same activity.
            if (recordActivity.pageHelper == null) {
               recordActivity.pageHelper = new ChatCallManager(recordActivity.mContext, "screen_match_record_video_call", "");
            }

            // VIP users may call even while isLoading is true; other users get the VIP dialog in
            // that state.
            if (VipStatusHelper.isCurrentUserVip() || !this.activity.isLoading) {
               UserBean bean = new UserBean();
               bean.setId(this.user.getId());
               bean.setUserNiceName(this.user.getUser_nickname());
               bean.setAvatar(this.user.getAvatar());
               bean.setLevelAnchor(this.user.getLevel());
               this.activity.pageHelper.startAudienceCall(this.user.getId(), 1, bean);
            } else {
               AppRouter.openVipDialog(this.activity, 6, "screen_profile_video_call", "match_record_Call");
            }
         } else {
            ChatV2AudienceParam param = new ChatV2AudienceParam();
            param.setAnchorId(this.user.getId());
            param.setAnchorName(this.user.getUser_nickname());
            param.setAnchorAvatar(this.user.getAvatar());
            param.setAnchorLevel(this.user.getLevel());
            param.setActive(true);
            // The audience chat opens with request result 2 and the active flag set, without any
            // server request from this class.
            param.setChatRequestResult(2);
            AppRouter.openAudienceChat(param);
         }
      } else {
         // Any non-granted result only shows the camera refusal message here; the settings dialog
         // comes from onDenied.
         ToastUtil.showResText(StringRes.permission_camera_refused);
      }

   }
}
