package imkit;

import com.alibaba.fastjson.JSONObject;

import app.config.CommonAppConfig;
import app.message.Reporter;

/** IM commands of a random match sent to the other side. */
public final class MatchImUtil {
    private MatchImUtil() {
    }

    /**
     * Tells toUid that this side left the match in room roomId (custom message "matchV3", action
     * 36); the reporter is told whether it went out.
     */
    public static void sendMatchCancel(String toUid, String roomId, Reporter reporter) {
        JSONObject json = new JSONObject();
        json.put("method", "matchV3");
        json.put("action", (byte) 36);
        json.put("id", CommonAppConfig.getInstance().getUid());
        json.put("zego_room_id", roomId);
        json.put("platform", "Android");
        json.put("version", CommonAppConfig.getInstance().getVersion());
        ChatManager.getInstance().sendCustomMessage(toUid, json.toJSONString(), false, reporter);
    }
}
