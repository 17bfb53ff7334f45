package stats;

/**
 * A page or step result: which page, with an optional label such as the sign-in method.
 */
public class PageStatEvent extends BaseStatEvent {
    public PageStatEvent(String code, int type) {
        super(code, type);
    }

    public PageStatEvent(String code, String label, int type) {
        super(code, type);
        params.putString("label", label);
    }

    /** A page event with a label and a value (e.g. what was sent, and to whom). */
    public PageStatEvent(String code, String label, String value, int type) {
        super(code, type);
        params.putString("label", label);
        params.putString("value", value);
    }

    /** A page shown for source sourceId (of sourceType), in experiment expCode, for show showId, entered from entrance. */
    public PageStatEvent(String code, String sourceId, String sourceType, String expCode, String showId, int entrance) {
        super(code, entrance);
        params.putString("source_id", sourceId);
        params.putString("source_type", sourceType);
        params.putString("exp_code", expCode);
        params.putString("show_id", showId);
    }

    /** A playback step (type) of a video, playTime ms after it was asked to play. */
    public PageStatEvent(String code, String playTime, String videoId, String videoUrl, int type) {
        super(code, type);
        params.putString("play_time", playTime);
        params.putString("video_id", videoId);
        params.putString("video_url", videoUrl);
    }

    /** A payment step: the pay method, the order, the product type, the step's result and one more value. */
    public PageStatEvent(String code, String method, String orderId, String purchaseType, String result, String extra) {
        super(code, 0);
        params.putString("method", method);
        params.putString("order_id", orderId);
        params.putString("purchase_type", purchaseType);
        params.putString("result", result);
        params.putString("extra", extra);
    }
}
