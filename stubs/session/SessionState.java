// Stand-in for the AIHelp customer-service SDK (vendor SDK, not served): whether the SDK has started
// a customer-service session in this process (setStarted), false until it has.
package session;

public final class SessionState {
    private static volatile boolean started;

    private SessionState() {
    }

    public static boolean isStarted() {
        return started;
    }

    public static void setStarted(boolean value) {
        started = value;
    }
}
