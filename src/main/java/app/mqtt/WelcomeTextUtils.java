package app.mqtt;

import com.alibaba.fastjson.JSONObject;

import app.model.WelcomeConfig;
import app.settings.ChatSettings;

/** Saves the chat service's push registration so that the next start restores it. */
public class WelcomeTextUtils {
    public static void update() {
        WelcomeConfig config = ChatSettings.ChatSettingsFactory.instance.welcomeConfig;
        JSONObject obj = new JSONObject();
        obj.put("extra", config.extra);
        obj.put("status", config.status);
        PreferenceUtils.putString(ChatSettings.KEY_WELCOME_CONFIG, obj.toJSONString());
    }
}
