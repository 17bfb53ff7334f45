// Stand-in for Firebase In-App Messaging's campaign proto (firebase-inappmessaging's
// CampaignProto.ThickContent, not served): a campaign and the time window of its payload, vanilla
// (a plain campaign) or experimental (an A/B experiment).
package campaigns;

public class CampaignProto {
    /** Which payload the campaign carries. */
    public enum PayloadCase {
        VANILLA_PAYLOAD, EXPERIMENTAL_PAYLOAD, PAYLOAD_NOT_SET
    }

    /** The time window of a payload, in milliseconds since the epoch. */
    public static class Payload {
        private final long startTimeMillis;
        private final long endTimeMillis;

        public Payload(long startTimeMillis, long endTimeMillis) {
            this.startTimeMillis = startTimeMillis;
            this.endTimeMillis = endTimeMillis;
        }

        public long getStartTimeMillis() {
            return startTimeMillis;
        }

        public long getEndTimeMillis() {
            return endTimeMillis;
        }
    }

    private final PayloadCase payloadCase;
    private final Payload payload;

    public CampaignProto(PayloadCase payloadCase, Payload payload) {
        this.payloadCase = payloadCase;
        this.payload = payload;
    }

    public PayloadCase getPayloadCase() {
        return payloadCase;
    }

    public Payload getVanillaPayload() {
        return payloadCase == PayloadCase.VANILLA_PAYLOAD ? payload : new Payload(0, 0);
    }

    public Payload getExperimentalPayload() {
        return payloadCase == PayloadCase.EXPERIMENTAL_PAYLOAD ? payload : new Payload(0, 0);
    }
}
