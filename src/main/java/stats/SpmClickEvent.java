package stats;

import java.util.Map;

/**
 * A click on a tracked spot (SPM code), with free values in data, e.g. the button name. Values
 * put into data are sent with the event's params. A kind of SpmEvent (its data map).
 */
public class SpmClickEvent extends SpmEvent {
    public SpmClickEvent(String code, Map<String, String> values) {
        super(code);
        if (values != null) {
            for (Map.Entry<String, String> entry : values.entrySet()) {
                data.put(entry.getKey(), entry.getValue());
            }
        }
    }
}
