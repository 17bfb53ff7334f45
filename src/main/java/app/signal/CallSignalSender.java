package app.signal;

import com.alibaba.fastjson.JSONObject;

import java.util.Locale;

import app.config.CommonAppConfig;
import app.im.offline.JsonRequestBuilder;
import app.message.Reporter;
import com.galnovo.common.bean.UserBean;
import imkit.ChatManager;

/** The IM call signals a user sends to a host (method "call"). */
public class CallSignalSender {

    /**
     * Invites host toUid into the call room roomId (stream streamId, chatToken from the live check);
     * callType 1 is video, moduleSource says where the call was started. The reporter learns
     * whether the command went out.
     */
    public static void startCall(String toUid, String roomId, int callType, boolean isMatchV2, boolean isFastMatch,
                                 String streamId, int moduleSource, String chatToken, Reporter reporter) {
        CommonAppConfig config = CommonAppConfig.getInstance();
        UserBean me = config.getUser();
        JSONObject command = JsonRequestBuilder.create("method", "call");
        command.put("action", 0);
        command.put("id", config.getUid());
        if (me != null) {
            command.put("user_nickname", me.getUserNiceName());
            command.put("avatar", me.getAvatar());
            command.put("level", me.getLevel());
            command.put("country_flag", me.getCountryInfo() != null ? me.getCountryInfo().getCountry_flag() : "");
        }
        command.put("showid", roomId);
        command.put("type", callType);
        command.put("zego_stream_id", streamId);
        command.put("chat_token", chatToken == null ? "" : chatToken);
        command.put("module_source", moduleSource);
        command.put("is_match_v2", isMatchV2);
        command.put("is_fast_match", isFastMatch);
        command.put("system_language", Locale.getDefault().getLanguage());
        command.put("platform", "Android");
        command.put("version", config.getVersion());
        ChatManager.getInstance().sendCommand(toUid, command.toJSONString(), false, reporter);
    }

    /** Whether the signed-in user is a verified host. */
    private static boolean selfIsHost() {
        UserBean me = CommonAppConfig.getInstance().getUser();
        return me != null && me.hasAuth();
    }

    /**
     * The caller cancels a call that toUid has not answered yet: action 3 from a host, 1 from a
     * user. callType 1 is video.
     */
    public static void cancelCall(String toUid, int callType, Reporter reporter) {
        sendCallAction(toUid, selfIsHost() ? 3 : 1, callType, reporter);
    }

    /** The callee turns down toUid's call: action 5 from a host, 7 from a user. */
    public static void rejectCall(String toUid, int callType, Reporter reporter) {
        sendCallAction(toUid, selfIsHost() ? 5 : 7, callType, reporter);
    }

    private static void sendCallAction(String toUid, int action, int callType, Reporter reporter) {
        CommonAppConfig config = CommonAppConfig.getInstance();
        JSONObject command = JsonRequestBuilder.create("method", "call");
        command.put("action", action);
        command.put("id", config.getUid());
        command.put("type", callType);
        command.put("platform", "Android");
        command.put("version", config.getVersion());
        ChatManager.getInstance().sendCommand(toUid, command.toJSONString(), false, reporter);
    }
}
