// Stand-in for Firebase In-App Messaging's model (firebase-inappmessaging, not served): a modal
// message, with its one action.
package messages;

public class ModalMessage extends InAppMessage {
    public final Action action;

    public ModalMessage(CampaignMetadata campaignMetadata, Action action) {
        super(campaignMetadata, MessageType.MODAL);
        this.action = action;
    }
}
