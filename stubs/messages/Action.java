// Stand-in for Firebase In-App Messaging's model (firebase-inappmessaging, not served): a button or
// tap action of an in-app message, the URL it opens.
package messages;

public class Action {
    public final String actionUrl;

    public Action(String actionUrl) {
        this.actionUrl = actionUrl;
    }
}
