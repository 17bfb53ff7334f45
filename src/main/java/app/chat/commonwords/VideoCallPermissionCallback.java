/*
 * Starts the video call flow once the call permissions are granted and a peer profile is loaded.
 * activity.isProcessing blocks a second request while one is in progress.
 * AnalyticsTracker.requestChat then passes the reply to CallStatusCallback. Later steps in that
 * chain clear the flag again: CallStatusCallback on failure or on the VIP dialog, and the launch
 * and live-check callbacks in onFinish.
 */
package app.chat.commonwords;

import com.galnovo.common.bean.UserBean;
import com.galnovo.im.activity.ChatRoomActivity;

import java.util.List;

import app.NoopClickListener;
import app.PermissionMessage;
import app.PermissionSettingListener;
import app.ToastUtil;
import app.dialog.ConfirmDialog;
import app.listener.PermissionCallback;
import app.live.AnalyticsTracker;
import app.call.StringRes;

public class VideoCallPermissionCallback extends PermissionCallback<Boolean> {
    public final ChatRoomActivity activity;

    public VideoCallPermissionCallback(ChatRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGranted(Boolean result) {
        if (result) {
            UserBean u = activity.userBean;
            if (u != null) {
                // A request still in progress makes a repeated tap show a toast instead of
                // starting another request.
                if (activity.isProcessing) {
                    ToastUtil.show(activity.getString(StringRes.please_dont_repeat_your_action));
                    return;
                }
                // The flag is set before the request goes out, so taps during the request are
                // rejected.
                activity.isProcessing = true;
                AnalyticsTracker.requestChat(u.getId(), new CallStatusCallback(activity));
            }
        }
    }

    @Override
    public void onDenied(Boolean result, List<List<String>> realRequestPermissionsAllDenieds) {
        // Only the first group of denied permissions decides whether the settings dialog appears.
        if (!result && realRequestPermissionsAllDenieds.get(0).size() > 0) {
            String title = activity.getString(StringRes.permission_setting_tip);
            String text = PermissionMessage.buildPermissionText(realRequestPermissionsAllDenieds);
            String cancel = activity.getString(StringRes.cancel);
            String ok = activity.getString(StringRes.main_me_v2_item_title_setting);
            ConfirmDialog.newInstance(title, text, cancel, ok, NoopClickListener.INSTANCE, new PermissionSettingListener(this))
                    .show(activity.getSupportFragmentManager(), "ShowPhoto");
        }
    }
}
