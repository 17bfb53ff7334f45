package status;

/**
 * Where the app is in its start: 0 not started, 1 application created, 2 launcher shown.
 */
public class AppStatus {
    private static volatile int status;

    public static void setStatus(int value) {
        status = value;
    }

    public static int getStatus() {
        return status;
    }
}
