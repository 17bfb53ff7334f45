/*
 * Permission callback whose onResult receives an Integer and unboxes it to an int.
 */
package app.feed;

import callbacks.PermissionCallback;

public final class IntegerListener extends PermissionCallback<Integer> {
    @Override
    public void onResult(Integer value) {
        int quantity = ((Number) value).intValue();
    }
}
