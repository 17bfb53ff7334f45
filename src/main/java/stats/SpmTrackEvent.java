package stats;

/**
 * A tracked spot (SPM code) event of a call: a page, an action and its values, e.g. the video
 * quality samples (rtt, fps, kbps, packet loss) or a tap on a user.
 */
public class SpmTrackEvent extends BaseStatEvent {
    /** An action on the user or item targetId at the spot code. */
    public SpmTrackEvent(String code, String page, String targetId, int type) {
        super(code, type);
        params.putString("page", page);
        params.putString("target_id", targetId);
    }

    /** A quality sample: the values come in the order the position code defines (value1 …). */
    public SpmTrackEvent(String code, String page, String action, String... values) {
        super(code, 26);
        params.putString("page", page);
        biz_action = action;
        params.putString("action", action);
        for (int i = 0; i < values.length; i++) {
            params.putString("value" + (i + 1), values[i]);
        }
    }
}
