// Stand-in for Firebase In-App Messaging's impression logging (firebase-inappmessaging, not served):
// once the installation id is known, the impression of a message is logged under it.
package inappmessaging;

import com.google.android.gms.tasks.OnSuccessListener;

import messages.InAppMessage;

public class InstallationIdListener implements OnSuccessListener<String> {
    private final MetricsLoggerClient client;
    private final InAppMessage message;

    public InstallationIdListener(MetricsLoggerClient client, InAppMessage message) {
        this.client = client;
        this.message = message;
    }

    @Override
    public void onSuccess(String installationId) {
        client.logImpressionId(message, installationId);
    }
}
