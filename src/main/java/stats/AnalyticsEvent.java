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

    /** An event with a label only, such as the sign-in method the user tapped. */
    public AnalyticsEvent(String code, String label, int type) {
        super(code, type);
        params.putString("label", label);
    }
}
