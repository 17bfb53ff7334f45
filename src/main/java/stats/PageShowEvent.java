package stats;

/**
 * A page shown: the page it was opened from and one more value.
 */
public class PageShowEvent extends BaseStatEvent {
    public PageShowEvent(String code, String prePage, String value, int type) {
        super(code, type);
        params.putString("pre_page", prePage);
        params.putString("value", value);
    }
}
