package app.call;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.galnovo.common.bean.ChatV2AnchorParam;
import com.galnovo.common.bean.ChatV2AudienceParam;
import com.galnovo.common.bean.UserBean;

import app.AppRouter;
import app.config.CommonAppConfig;

/**
 * The IM side of an incoming call: a call invite over IM ("method":"call") opens the call screen
 * when the app is in front, else it rings with the incoming-call notification (CallNotifier keeps
 * the call pending until its notification is tapped). Action 0 is a user calling this host (a
 * fast-match request opens the host's accept/decline dialog), action 2 a host calling this user.
 * Invites that arrive while a call or a match is going on are left to the open screen. A caller's
 * cancel (action 1 or 3) withdraws the notification of their pending call.
 */
public final class IncomingCallHandler {

    private IncomingCallHandler() {
    }

    public static void onCallCommand(String senderId, JSONObject command) {
        int action = command.getIntValue("action");
        String callerId = command.getString("id") != null ? command.getString("id") : senderId;
        if (action == 1 || action == 3) {
            withdraw(callerId);
            return;
        }
        if (action != 0 && action != 2) {
            return;
        }
        CommonAppConfig config = CommonAppConfig.getInstance();
        if (!config.isLogin() || config.anchorInOneOnOne || config.audienceInOneOnOne || config.isInMatch) {
            return;
        }
        UserBean me = config.getUser();
        boolean selfIsHost = me != null && me.hasAuth();
        String roomId = command.getString("showid");
        String name = command.getString("user_nickname") != null ? command.getString("user_nickname") : "";
        if (action == 0 && selfIsHost) {
            ChatV2AnchorParam param = new ChatV2AnchorParam();
            param.audienceId = callerId;
            param.audienceName = name;
            param.audienceAvatar = command.getString("avatar");
            param.roomId = roomId;
            param.playStreamId = command.getString("zego_stream_id");
            param.active = false;
            param.isFastMatch = command.getBooleanValue("is_fast_match");
            if (command.containsKey("module_source")) {
                param.moduleSource = command.getIntValue("module_source");
            }
            param.oppositeSidePlatform = command.getString("platform");
            param.oppositeSideVersion = command.getString("version");
            param.systemLanguage = command.getString("system_language");
            CallNotifier notifier = CallNotifier.getInstance();
            if (!notifier.isAppInForeground()) {
                ring(notifier, roomId, name, param);
            } else if (param.isFastMatch) {
                ARouter.getInstance().build("/main/TransparentDialogActivity")
                        .withParcelable("fastMatchParam", param)
                        .navigation();
            } else {
                AppRouter.openAnchorChat(param);
            }
        } else if (action == 2 && !selfIsHost) {
            ChatV2AudienceParam param = new ChatV2AudienceParam();
            param.anchorId = callerId;
            param.anchorName = name;
            param.anchorAvatar = command.getString("avatar");
            param.anchorLevel = command.getIntValue("level_anchor");
            param.roomId = roomId;
            param.playStreamId = command.getString("zego_stream_id");
            param.price = command.getString("total");
            param.active = false;
            param.oppositeSidePlatform = command.getString("platform");
            param.oppositeSideVersion = command.getString("version");
            param.systemLanguage = command.getString("system_language");
            param.videoBanner = command.getString("cover");
            param.videoUrl = command.getString("video");
            CallNotifier notifier = CallNotifier.getInstance();
            if (!notifier.isAppInForeground()) {
                ring(notifier, roomId, name, param);
            } else {
                AppRouter.openAudienceChat(param);
            }
        }
    }

    /**
     * The caller cancelled (action 1 from a user, 3 from a host): when the pending call is theirs,
     * CallNotifier's handler is told its room, and CallNotifierCallback withdraws the notification
     * and stops the ringtone.
     */
    private static void withdraw(String callerId) {
        CallNotifier notifier = CallNotifier.getInstance();
        Object pending = notifier.getPendingCallParam();
        String roomId = null;
        if (pending instanceof ChatV2AnchorParam && callerId.equals(((ChatV2AnchorParam) pending).audienceId)) {
            roomId = ((ChatV2AnchorParam) pending).roomId;
        } else if (pending instanceof ChatV2AudienceParam && callerId.equals(((ChatV2AudienceParam) pending).anchorId)) {
            roomId = ((ChatV2AudienceParam) pending).roomId;
        }
        if (roomId != null) {
            android.os.Message msg = notifier.getHandler().obtainMessage();
            msg.getData().putString("CALL_ROOM_ID", roomId);
            msg.sendToTarget();
        }
    }

    /** In the background: the call waits as pending, its notification shows and the ringtone plays. */
    private static void ring(CallNotifier notifier, String roomId, String name, android.os.Parcelable param) {
        notifier.setPendingCallParam(param);
        notifier.showIncomingCallNotification(roomId == null ? "" : roomId, name, param);
        notifier.playRingtone();
    }
}
