// Stand-in for the AIHelp customer-service SDK (vendor SDK, not served), as the app reaches it under
// this package: the activity the SDK was initialized with, the extras (custom metadata) last put,
// and the conversation last shown, kept in memory instead of opening the vendor's chat screen.
package aihelp;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public final class AiHelpSupport {
    /** The activity the SDK was initialized with; conversations are shown from it. */
    public static volatile Activity activity;

    private static final Map<String, Object> extras = new HashMap<>();
    private static volatile ShowConversationTask shownConversation;

    private AiHelpSupport() {
    }

    /** Initializes the SDK for the app key, domain and app id, from activity. */
    public static void init(Activity activity, String appKey, String domain, String appId) {
        AiHelpSupport.activity = activity;
        chat.ChatSettings.getInstance().initialize(appKey, domain, appId);
    }

    /** Replaces the extras (custom metadata such as "elva-custom-metadata") sent with a conversation. */
    public static void putExtrasMap(HashMap<String, Object> map) {
        synchronized (extras) {
            extras.clear();
            if (map != null) {
                extras.putAll(map);
            }
        }
    }

    public static Map<String, Object> getExtras() {
        synchronized (extras) {
            return new HashMap<>(extras);
        }
    }

    /** The conversation last shown, or null. */
    public static ShowConversationTask getShownConversation() {
        return shownConversation;
    }

    static void show(ShowConversationTask conversation) {
        shownConversation = conversation;
    }
}
