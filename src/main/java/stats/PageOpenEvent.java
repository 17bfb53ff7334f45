package stats;

/**
 * A page was opened; the source names where it was opened from.
 */
public class PageOpenEvent extends BaseStatEvent {
    public PageOpenEvent(String code, String source) {
        super(code, 0);
        params.putString("source", source);
    }
}
