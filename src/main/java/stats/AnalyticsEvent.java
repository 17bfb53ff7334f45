package stats;

/**
 * An event with a label and a value, such as the sign-in method and whether the account is new.
 */
public class AnalyticsEvent extends BaseStatEvent {
    public AnalyticsEvent(String code, String label, String value, int type) {
        super(code, type);
        params.putString("label", label);
        params.putString("value", value);
    }

    /** A plain event (a click or a view) without values. */
    /** An event with a label (e.g. the other user's id). */
    public AnalyticsEvent(String code, String label) {
        this(code, label, 0);
    }

    /** An event with a label and a value. */
    public AnalyticsEvent(String code, String label, String value) {
        this(code, label, value, 0);
    }

    public AnalyticsEvent(String code, int type) {
        super(code, type);
    }

    /** An event with a label only, such as the sign-in method the user tapped. */
    public AnalyticsEvent(String code, String label, int type) {
        super(code, type);
        params.putString("label", label);
    }

    /** A payment step: its channel, source, the product or order it concerns, and the app config. */
    public AnalyticsEvent(String code, String channel, String source, String target, String extra) {
        super(code, 0);
        params.putString("label", channel);
        params.putString("value", source);
        params.putString("target_id", target);
        params.putString("extra", extra);
    }

    /** A payment step that failed with a result code, e.g. a purchase the server did not accept. */
    public AnalyticsEvent(String code, String channel, String source, String target, String extra,
                          String result, String status) {
        this(code, channel, source, target, extra);
        params.putString("result", result);
        params.putString("status", status);
    }

    /** A payment step of the given type: its channel, the order and the pay method or product. */
    public AnalyticsEvent(String code, String channel, String orderId, String target, int type) {
        super(code, type);
        params.putString("label", channel);
        params.putString("value", orderId);
        params.putString("target_id", target);
    }
}
