// Stand-in for Firebase In-App Messaging's display callbacks (firebase-inappmessaging's
// DisplayCallbacksImpl, not served): the message being shown and the logger its events go to.
package inappmessaging;

import messages.InAppMessage;

public class DisplayCallbacks {
    public final MetricsLoggerClient metricsLogger;
    public final InAppMessage message;

    public DisplayCallbacks(MetricsLoggerClient metricsLogger, InAppMessage message) {
        this.metricsLogger = metricsLogger;
        this.message = message;
    }
}
