// Stand-in for Firebase In-App Messaging's model (firebase-inappmessaging, not served): a banner
// message, with its one action.
package messages;

public class BannerMessage extends InAppMessage {
    public final Action action;

    public BannerMessage(CampaignMetadata campaignMetadata, Action action) {
        super(campaignMetadata, MessageType.BANNER);
        this.action = action;
    }
}
