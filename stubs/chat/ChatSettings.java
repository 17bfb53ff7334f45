// Stand-in for the AIHelp customer-service SDK's settings (vendor SDK, not served): whether the SDK
// is initialized, and the custom metadata sent with a conversation, flattened as the SDK sends it.
package chat;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ChatSettings {
    private static final ChatSettings INSTANCE = new ChatSettings();

    public volatile boolean isInitialized;
    private String appKey;
    private String domain;
    private String appId;

    private ChatSettings() {
    }

    public static ChatSettings getInstance() {
        return INSTANCE;
    }

    public synchronized void initialize(String appKey, String domain, String appId) {
        this.appKey = appKey;
        this.domain = domain;
        this.appId = appId;
        this.isInitialized = true;
    }

    /**
     * The extras as sent with a conversation: the custom metadata map's entries at the top level
     * (tag lists joined with commas), beside the serverId.
     */
    public Map<String, Object> getExtrasMap(HashMap<String, Object> extras) {
        Map<String, Object> out = new HashMap<>();
        out.put("serverId", "app-mark");
        for (Map.Entry<String, Object> entry : extras.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof Map) {
                for (Map.Entry<?, ?> inner : ((Map<?, ?>) value).entrySet()) {
                    out.put(String.valueOf(inner.getKey()), flatten(inner.getValue()));
                }
            } else {
                out.put(entry.getKey(), flatten(value));
            }
        }
        return out;
    }

    private static Object flatten(Object value) {
        if (value instanceof List) {
            StringBuilder joined = new StringBuilder();
            for (Object item : (List<?>) value) {
                if (joined.length() > 0) {
                    joined.append(',');
                }
                joined.append(item);
            }
            return joined.toString();
        }
        return value;
    }
}
