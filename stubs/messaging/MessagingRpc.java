// Stand-in for Firebase Cloud Messaging's RPC to Google Play services (firebase-messaging's GmsRpc,
// package-private there and not served): the channel that push-token requests go through. Nothing
// here talks to Google; it only names the channel whose answers TaskRunner reads.
package messaging;

public final class MessagingRpc {
    public final String senderId;

    public MessagingRpc(String senderId) {
        this.senderId = senderId;
    }
}
