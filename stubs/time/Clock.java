// Stand-in for Firebase In-App Messaging's clock (firebase-inappmessaging, not served): the current
// wall-clock time.
package time;

public class Clock {
    public long now() {
        return System.currentTimeMillis();
    }
}
