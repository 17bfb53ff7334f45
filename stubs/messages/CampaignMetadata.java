// Stand-in for Firebase In-App Messaging's model (firebase-inappmessaging, not served): the campaign
// an in-app message belongs to, and whether it is a test message.
package messages;

public class CampaignMetadata {
    public final String campaignId;
    public final String campaignName;
    public final boolean testMessage;

    public CampaignMetadata(String campaignId, String campaignName, boolean testMessage) {
        this.campaignId = campaignId;
        this.campaignName = campaignName;
        this.testMessage = testMessage;
    }
}
