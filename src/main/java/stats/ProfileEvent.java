package stats;

/**
 * A user profile opened from a list: whose (uid), its 1-based place in the list and the list's
 * language tab.
 */
public class ProfileEvent extends BaseStatEvent {
    public ProfileEvent(String code, String uid, String position, String language) {
        super(code, 0);
        params.putString("uid", uid);
        params.putString("position", position);
        params.putString("language", language);
    }
}
