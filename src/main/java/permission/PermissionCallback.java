package permission;

import java.util.List;

/** What a ProcessResultUtil permission request hands back. */
public abstract class PermissionCallback {
    /** Boolean.TRUE when every permission asked for is granted, else Boolean.FALSE. */
    public void onResult(Object granted) {
        onPermissionGranted(granted);
    }

    /** The same answer as onResult, for callbacks that name it this way. */
    public void onPermissionGranted(Object granted) {
    }

    /**
     * After onResult(FALSE): denied.get(0) lists the refused permissions the system won't ask for
     * again (only the app's settings page can grant them), denied.get(1) those refused this time.
     */
    public void onDenied(Object granted, List denied) {
        onPermissionsResult(granted, denied);
    }

    /** The same answer as onDenied, for callbacks that name it this way. */
    public void onPermissionsResult(Object granted, List denied) {
        onPermissionDenied(granted, denied);
    }

    /** The same answer again, for callbacks that name it this way. */
    public void onPermissionDenied(Object granted, List denied) {
    }
}
