package result;

import java.util.List;

/**
 * Told the outcome of an operation: its result value, or (for permission requests) that some
 * permissions were denied.
 */
public abstract class ResultCallback {
    public abstract void onResult(Object value);

    public void onDenied(Object value, List denyList) {
    }
}
