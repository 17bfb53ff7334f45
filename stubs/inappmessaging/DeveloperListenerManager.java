// Stand-in for Firebase In-App Messaging's developer listener manager (firebase-inappmessaging, not
// served): the app's impression listeners, called back on their own executor.
package inappmessaging;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import messages.InAppMessage;

public class DeveloperListenerManager {
    /** Runs the listeners' callbacks, one at a time, off the caller's thread. */
    public static final Executor CALLBACK_EXECUTOR = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "fiam-listeners");
        thread.setDaemon(true);
        return thread;
    });

    /** Told when an in-app message has been shown. */
    public interface ImpressionListener {
        void impressionDetected(InAppMessage message);
    }

    public final Map<Object, ImpressionListener> listeners = new LinkedHashMap<>();

    public synchronized void addImpressionListener(ImpressionListener listener) {
        listeners.put(listener, listener);
    }

    public synchronized void removeImpressionListener(ImpressionListener listener) {
        listeners.remove(listener);
    }
}
