/*
 * Continues a video call from the video page once permissions are settled. When they are granted,
 * a user whose profile hasAuth() starts an anchor launch. Others start an audience call, or get
 * the VIP dialog when the video needs VIP and they lack it. When they are refused, a dialog lists
 * them and offers a settings button handled by PermissionSettingListener.
 */
package app.callback;

import com.galnovo.main.activity.UserVideoActivity;

import app.AppRouter;
import app.DialogConstants;
import app.PermissionMessage;
import app.PermissionSettingListener;
import app.call.StringRes;
import app.chat.ChatCallManager;
import app.chat.commonwords.VipStatusHelper;
import app.config.CommonAppConfig;
import app.dialog.ConfirmDialog;
import permission.PermissionCallback;

import java.util.List;

public class VideoPermissionCallback extends PermissionCallback {
    public final UserVideoActivity activity;
    /**
     * The video's position in the list, passed unchanged to the call manager.
     */
    public final int position;

    public VideoPermissionCallback(UserVideoActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onResult(Object result) {
        // The result must be a Boolean; a refusal takes no action here.
        boolean value = (boolean) result;
        if (value) {
            if (CommonAppConfig.getInstance().getUser().hasAuth()) {
                UserVideoActivity videoActivity = this.activity;
                videoActivity.callManager.startAnchorLaunch(videoActivity.videoBean.getId(), this.position, this.activity.targetUser);
            } else {
                UserVideoActivity videoActivity = this.activity;
                int position = this.position;
                // Without a target user, no call or dialog follows.
                if (videoActivity.targetUser != null) {
                    videoActivity.anchorConfig.getIntValue("isvideo");
                    videoActivity.anchorConfig.getIntValue("isvoice");
                    if (videoActivity.callManager == null) {
                        // The call manager is created lazily, with the verify-video-call source
                        // tag.
                        videoActivity.callManager = new ChatCallManager(videoActivity.mContext, "screen_verify_video_call", "");
                    }
                    // needVip is set by VideoInfoCallback, and VIP users bypass it; the same
                    // source tag is passed to the VIP dialog.
                    if (!VipStatusHelper.isCurrentUserVip() && videoActivity.needVip) {
                        AppRouter.openVipDialog(videoActivity, 6, "screen_verify_video_call", "videoplayap_Call");
                    } else {
                        videoActivity.callManager.startAudienceCall(videoActivity.videoBean.getId(), position, videoActivity.targetUser);
                    }
                }
            }
        }
    }

    @Override
    public void onPermissionDenied(Object object, List callback) {
        // The flag must be false, and the first list element, itself a list, must be non-empty,
        // for the dialog to appear.
        boolean denied = (boolean) object;
        if (!denied && ((List) callback.get(0)).size() > 0) {
            // The message text is built from the whole list passed in, not just its first element.
            String message = PermissionMessage.buildPermissionText(callback);
            ConfirmDialog dialog = ConfirmDialog.newInstance(activity.getString(StringRes.permission_setting_tip),
                    message,
                    activity.getString(StringRes.cancel),
                    activity.getString(StringRes.main_me_v2_item_title_setting),
                    DialogConstants.EMPTY_ACTION,
                    new PermissionSettingListener(this));
            dialog.show(activity.getSupportFragmentManager(), "ShowPhoto");
        }
    }
}
