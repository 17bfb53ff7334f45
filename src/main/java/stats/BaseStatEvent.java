package stats;

import android.os.Bundle;

/**
 * An analytics event: a position code, the kind of event and its values, sent by EventReporter.
 */
public class BaseStatEvent {
    public final String code;
    public final int type;
    public String biz_action;
    public final Bundle params = new Bundle();

    public BaseStatEvent(String code, int type) {
        this.code = code;
        this.type = type;
    }

    /** The analytics name of the event: its class name and kind. */
    public String name() {
        return getClass().getSimpleName() + "_" + type;
    }
}
