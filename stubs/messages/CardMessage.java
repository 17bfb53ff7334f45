// Stand-in for Firebase In-App Messaging's model (firebase-inappmessaging, not served): a card
// message, with a primary and a secondary action.
package messages;

public class CardMessage extends InAppMessage {
    public final Action primaryAction;
    public final Action secondaryAction;

    public CardMessage(CampaignMetadata campaignMetadata, Action primaryAction, Action secondaryAction) {
        super(campaignMetadata, MessageType.CARD);
        this.primaryAction = primaryAction;
        this.secondaryAction = secondaryAction;
    }
}
