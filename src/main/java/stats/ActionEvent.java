package stats;

/**
 * A user or app action.
 */
public class ActionEvent extends BaseStatEvent {
    public ActionEvent(String code, int type) {
        super(code, type);
    }

    /** An action of the given type on the user or item targetId. */
    public ActionEvent(String code, String targetId, int type) {
        super(code, type);
        params.putString("target_id", targetId);
    }

    /** A phone number submitted for a sign-in code, with its country and whether it was valid. */
    public ActionEvent(String code, String phone, String countryCode, boolean valid) {
        super(code, valid ? 1 : 0);
        params.putString("phone", phone);
        params.putString("country_code", countryCode);
        params.putBoolean("valid", valid);
    }

    /** A payment step: its channel, source, Google's order id and the app config. */
    public ActionEvent(String code, String channel, String source, String orderId, String extra, int type) {
        super(code, type);
        params.putString("label", channel);
        params.putString("value", source);
        params.putString("order_id", orderId);
        params.putString("extra", extra);
    }
}
