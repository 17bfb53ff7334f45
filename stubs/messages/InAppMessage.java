// Stand-in for Firebase In-App Messaging's model (firebase-inappmessaging, not served): a message
// shown in the app, of one MessageType, from one campaign.
package messages;

public abstract class InAppMessage {
    public final CampaignMetadata campaignMetadata;
    public final MessageType messageType;

    protected InAppMessage(CampaignMetadata campaignMetadata, MessageType messageType) {
        this.campaignMetadata = campaignMetadata;
        this.messageType = messageType;
    }
}
