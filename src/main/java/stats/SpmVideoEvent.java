package stats;

/**
 * A video-engine state event of a call (publish/play state, first captured frame …) at a spot
 * code.
 */
public class SpmVideoEvent extends BaseStatEvent {
    public SpmVideoEvent(String code, String page, String action, int type) {
        super(code, type);
        biz_action = action;
        params.putString("page", page);
        params.putString("action", action);
    }
}
