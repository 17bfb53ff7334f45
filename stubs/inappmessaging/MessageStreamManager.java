// Stand-in for Firebase In-App Messaging's message stream manager (firebase-inappmessaging's
// InAppMessageStreamManager, not served): the parts a campaign filter reads, the test-device
// helper and the clock.
package inappmessaging;

import time.Clock;

public class MessageStreamManager {
    public final TestDeviceHelper testDeviceHelper;
    public final Clock clock;

    public MessageStreamManager(TestDeviceHelper testDeviceHelper, Clock clock) {
        this.testDeviceHelper = testDeviceHelper;
        this.clock = clock;
    }
}
