// Stand-in for Firebase In-App Messaging's listener dispatch (firebase-inappmessaging, not served):
// tells one impression listener that a message was shown.
package dispatch;

import inappmessaging.DeveloperListenerManager;
import messages.InAppMessage;

public class ImpressionNotifyTask implements Runnable {
    private final DeveloperListenerManager.ImpressionListener listener;
    private final InAppMessage message;

    public ImpressionNotifyTask(DeveloperListenerManager.ImpressionListener listener, InAppMessage message) {
        this.listener = listener;
        this.message = message;
    }

    @Override
    public void run() {
        listener.impressionDetected(message);
    }
}
