package app.feed;

import listener.PermissionCallback;

public final class IntegerListener extends PermissionCallback {
    @Override
    public void onResult(Object value) {
        // The value must be a non-null Number, or the cast fails.
        int quantity = ((Number) value).intValue();
    }
}
