/*
 * Handles the reply to the host verification submit. Replies are ignored once the activity is
 * finishing. A failure code or empty payload shows the message. Success broadcasts an
 * EditVideoEvent with the returned values, routes by the activity's verifyStatus, and then
 * finishes the screen. onFinish dismisses and clears the loading dialog unless the activity is
 * finishing.
 */
package app.callback;

import android.content.Intent;

import app.ToastUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galnovo.common.event.EditVideoEvent;
import com.galnovo.common.http.HttpCallback;
import com.galnovo.main.activity.AIBeforeActivity;
import com.galnovo.main.activity.HostAuthStatusActivity;
import com.galnovo.main.activity.HostVerifyActivity;
import com.galnovo.main.activity.MainActivity;
import org.greenrobot.eventbus.EventBus;

import org.jetbrains.annotations.Nullable;

public final class HostVerifyCallback extends HttpCallback {
    public final HostVerifyActivity activity;

    @Override
    public void onFinish() {
        super.onFinish();
        // The dialog is touched only while the activity is not finishing; otherwise the field is
        // left as it is.
        if (!activity.isFinishing()) {
            if (activity.loadingDialog != null) {
                activity.loadingDialog.dismiss();
            }
            activity.loadingDialog = null;
        }
    }

    @Override
    public void onSuccess(int code, @Nullable String msg, @Nullable String[] info) {
        if (!activity.isFinishing()) {
            if (code != 0 || info == null || info.length == 0) {
                ToastUtil.show(msg);
                return;
            }
            EventBus eventBus = EventBus.getDefault();
            // fastjson's getIntValue yields 0 for a missing key, so an absent is_video_auth or
            // speed is posted as 0.
            JSONObject obj = JSON.parseObject(info[0]);
            int voiceStatus = obj.getIntValue("is_video_auth");
            int onlineHost = obj.getIntValue("speed");
            eventBus.post(new EditVideoEvent(voiceStatus, onlineHost));
            ToastUtil.show(msg);
            // A verifyStatus of 1 opens the auth status screen with status "0", 2 returns to the
            // main screen, and any other value opens AIBeforeActivity.
            switch (activity.verifyStatus) {
                case 1:
                    Intent intent = new Intent(activity.mContext, HostAuthStatusActivity.class);
                    intent.putExtra("status", "0");
                    activity.startActivity(intent);
                    break;
                case 2:
                    MainActivity.startMainActivity(activity, false);
                    break;
                default:
                    activity.startActivity(new Intent(activity.mContext, AIBeforeActivity.class));
                    break;
            }
            // Reached after every route, so on success this screen always closes after navigating.
            activity.finish();
        }
    }

    public HostVerifyCallback(HostVerifyActivity activity) {
        this.activity = activity;
    }
}
