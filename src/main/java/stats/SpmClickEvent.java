package stats;

import java.util.HashMap;
import java.util.Map;

/**
 * A click on a tracked spot (SPM code), with free values in data, e.g. the button name. Values
 * put into data are sent with the event's params.
 */
public class SpmClickEvent extends BaseStatEvent {
    public final Map<String, String> data = new HashMap<String, String>() {
        @Override
        public String put(String key, String value) {
            params.putString(key, value);
            return super.put(key, value);
        }
    };

    public SpmClickEvent(String code, Map<String, String> values) {
        super(code, 0);
        if (values != null) {
            data.putAll(values);
        }
    }
}
