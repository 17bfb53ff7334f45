package stats;

/**
 * A one-off report, such as the first start or a banner click.
 */
public class ReportEvent extends BaseStatEvent {
    public ReportEvent(String code, int type) {
        super(code, type);
    }

    /** A report about one user (uid; empty when not to be named). */
    public ReportEvent(String code, String uid, int type) {
        super(code, type);
        params.putString("uid", uid);
    }

    /** A call event (action, with a description, e.g. "screenOff") about the other user uid. */
    public ReportEvent(String code, String uid, String action, String desc, int type) {
        super(code, type);
        params.putString("uid", uid);
        params.putString("action", action);
        params.putString("desc", desc);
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
