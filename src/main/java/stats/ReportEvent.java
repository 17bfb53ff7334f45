package stats;

/**
 * A one-off report, such as the first start or a banner click.
 */
public class ReportEvent extends BaseStatEvent {
    public ReportEvent(String code, int type) {
        super(code, type);
    }

    /** The outcome (result) of an action of a module (for instance an IM send), about tag, with a description. */
    public ReportEvent(String code, String tag, String result, String module, String action, String desc, int type) {
        super(code, type);
        params.putString("tag", tag);
        params.putString("result", result);
        params.putString("module", module);
        params.putString("action", action);
        params.putString("desc", desc);
    }
}
