// Stand-in for Firebase In-App Messaging's test-device helper (firebase-inappmessaging, not
// served): whether this device is marked as a test device, which sees every campaign.
package inappmessaging;

public class TestDeviceHelper {
    public volatile boolean inTestMode;
}
