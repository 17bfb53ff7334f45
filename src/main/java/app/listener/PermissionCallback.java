package app.listener;

import java.util.List;

/**
 * Typed result of a ProcessResultUtil permission request: onGranted with the result (true when
 * every permission is granted), then, when not, onDenied with the refused permissions the system
 * won't ask for again (denied.get(0)) and those refused this time (denied.get(1)).
 */
public abstract class PermissionCallback<T> {
    public abstract void onGranted(T granted);

    public void onDenied(T granted, List<List<String>> denied) {
    }
}
