// Stand-in for Firebase In-App Messaging's model (firebase-inappmessaging, not served): the kinds
// of in-app message.
package messages;

public enum MessageType {
    UNSUPPORTED, MODAL, IMAGE_ONLY, BANNER, CARD
}
