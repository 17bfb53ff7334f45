package stats;

import java.util.HashMap;
import java.util.Map;

/**
 * A tracked spot (SPM code) with its values in order (e.g. the target user id, or a stream's
 * quality figures), sent as params "v0", "v1", …; data holds named values.
 */
public class SpmEvent extends BaseStatEvent {
    public final Map<String, String> data = new HashMap<String, String>() {
        @Override
        public String put(String key, String value) {
            params.putString(key, value);
            return super.put(key, value);
        }
    };

    public SpmEvent(String code, String... values) {
        super(code, 0);
        if (values != null) {
            for (int i = 0; i < values.length; i++) {
                params.putString("v" + i, values[i]);
            }
        }
    }
}
