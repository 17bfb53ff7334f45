package media;

import listener.PermissionCallback;

/**
 * A source of the device's media for the album picker: scan() finds the items and hands them to
 * the callback (onResult with a List) on the main thread.
 */
public abstract class MediaAdapter {
    public abstract void scan(PermissionCallback callback);
}
