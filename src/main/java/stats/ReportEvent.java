package stats;

/**
 * A one-off report, such as the first start or a banner click.
 */
public class ReportEvent extends BaseStatEvent {
    public ReportEvent(String code, int type) {
        super(code, type);
    }
}
