package app.settings;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import app.model.WelcomeConfig;
import app.mqtt.PreferenceUtils;

/**
 * The chat service's settings kept on the device.
 */
public class ChatSettings {
    public static final String KEY_WELCOME_CONFIG = "mqtt_welcome_config";

    /** Holds the one settings instance, restored from the preferences on first use. */
    public static class ChatSettingsFactory {
        public static final ChatSettingsFactory instance = new ChatSettingsFactory();

        public final WelcomeConfig welcomeConfig = new WelcomeConfig();

        private ChatSettingsFactory() {
            String saved = PreferenceUtils.getString(KEY_WELCOME_CONFIG);
            if (!saved.isEmpty()) {
                JSONObject obj = JSON.parseObject(saved);
                welcomeConfig.extra = obj.getString("extra");
                welcomeConfig.status = obj.getIntValue("status");
            }
        }
    }
}
