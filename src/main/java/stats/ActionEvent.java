package stats;

/**
 * A user or app action.
 */
public class ActionEvent extends BaseStatEvent {
    public ActionEvent(String code, int type) {
        super(code, type);
    }
}
