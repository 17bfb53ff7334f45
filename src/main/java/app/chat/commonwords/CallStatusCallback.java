/*
 * Decides which video-call request follows once the server reports whether a call can be placed. A
 * status of 1 in info[0] starts the anchor launch with AnchorLaunchCallback. Any other status
 * first checks VIP. A non-VIP user gets the VIP dialog when activity.needVip, the value set by
 * NeedVipCallback, is true. Otherwise the peer's live state is checked with
 * AudienceLiveCheckCallback.
 */
package app.chat.commonwords;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galnovo.common.bean.UserBean;
import com.galnovo.common.http.HttpCallback;
import com.galnovo.im.activity.ChatRoomActivity;

import app.AppRouter;
import app.ToastUtil;
import app.live.AnalyticsTracker;

/**
 * 获取用户信息之后，判断能否拨打视频
 */
public class CallStatusCallback extends HttpCallback {
    public final ChatRoomActivity activity;

    public CallStatusCallback(ChatRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int code, String msg, String[] info) {
        if (activity.isFinishing()) return;   // dont show
        if (code == 0 && info != null && info.length > 0) {
            JSONObject obj = JSON.parseObject(info[0]);
            // getIntValue gives 0 for a missing key, so a reply without status takes the else
            // branch.
            int status = obj.getIntValue("status");
            // 判断是否能打开视频
            if (status == 1) {   // 1正常
                UserBean u = activity.userBean;
                if (u != null) {
                    AnalyticsTracker.launchAnchor(u.getId(), new AnchorLaunchCallback(activity));
                }
            } else {
                boolean vip = VipStatusHelper.isCurrentUserVip();
                if (!vip && activity.needVip) {
                    AppRouter.openVipDialog(activity, 6, "screen_message_vipchat", "message_video_chat");
                    // No follow-up request will come to clear the guard, so it is cleared here
                    // before returning.
                    activity.isProcessing = false;
                    return;
                }
                // 检查主播是否正在直播
                UserBean u = activity.userBean;
                if (u != null) {
                    AnalyticsTracker.checkAudienceLive(u.getId(), activity.liveType, new AudienceLiveCheckCallback(activity));
                }
            }
        } else {
            // A failed reply ends the flow, so the guard is released and the server message is
            // shown.
            activity.isProcessing = false;
            ToastUtil.show(msg);
        }
    }

    @Override
    public void onError(String result) {
        super.onError(result);
        activity.isProcessing = false;
    }
}
