/*
 * Result callback that casts the delivered value to Integer when called.
 */
package app.callback;

import result.ResultCallback;

public final class IntegerResultHandler extends ResultCallback {
    @Override
    public void onResult(Object value) {
        Integer result = (Integer) value;
    }
}
