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
}
