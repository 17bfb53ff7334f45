// Stand-in for Firebase In-App Messaging's metrics logger (firebase-inappmessaging, not served):
// logs what happens to in-app messages (impressions, clicks, dismissals) by name, keeping the log in
// memory, and tells the impression listeners.
package inappmessaging;

import com.google.firebase.installations.FirebaseInstallationsApi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import messages.Action;
import messages.InAppMessage;

public class MetricsLoggerClient {
    /** Takes an encoded engagement event and sends it on. */
    public interface EventLogger {
        void sendBytes(byte[] data);
    }

    public final FirebaseInstallationsApi installations;
    public final DeveloperListenerManager listenerManager;
    private final List<String> events = new ArrayList<>();

    public MetricsLoggerClient(FirebaseInstallationsApi installations, DeveloperListenerManager listenerManager) {
        this.installations = installations;
        this.listenerManager = listenerManager;
    }

    /** True when action opens something: it has a non-empty URL. */
    public boolean isValidAction(Action action) {
        return action != null && action.actionUrl != null && !action.actionUrl.isEmpty();
    }

    /** Logs eventName for message; flag tells an impression of a message without a valid action. */
    public synchronized void logEventAsync(InAppMessage message, String eventName, boolean flag) {
        events.add(eventName + ":" + message.campaignMetadata.campaignId + ":" + flag);
    }

    /** Logs the installation id that an impression of message was counted under. */
    public synchronized void logImpressionId(InAppMessage message, String installationId) {
        events.add("impression_id:" + message.campaignMetadata.campaignId + ":" + installationId);
    }

    /** The events logged so far, oldest first. */
    public synchronized List<String> loggedEvents() {
        return Collections.unmodifiableList(new ArrayList<>(events));
    }
}
