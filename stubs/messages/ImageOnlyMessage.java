// Stand-in for Firebase In-App Messaging's model (firebase-inappmessaging, not served): an image-only
// message, with its one action.
package messages;

public class ImageOnlyMessage extends InAppMessage {
    public final Action action;

    public ImageOnlyMessage(CampaignMetadata campaignMetadata, Action action) {
        super(campaignMetadata, MessageType.IMAGE_ONLY);
        this.action = action;
    }
}
