package stats;

/**
 * A user or app action.
 */
public class ActionEvent extends BaseStatEvent {
    public ActionEvent(String code, int type) {
        super(code, type);
    }

    /** An action of the given type on the user or item targetId. */
    /** An action on the user targetId. */
    public ActionEvent(String code, String targetId) {
        this(code, targetId, 0);
    }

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

    /** An action of the given type with up to six free fields (sent only when not empty). */
    public ActionEvent(String code, String field1, String field2, String field3, String field4, String field5,
                       String field6, int type) {
        super(code, type);
        String[] fields = {field1, field2, field3, field4, field5, field6};
        for (int i = 0; i < fields.length; i++) {
            if (fields[i] != null && !fields[i].isEmpty()) {
                params.putString("field" + (i + 1), fields[i]);
            }
        }
    }
}
