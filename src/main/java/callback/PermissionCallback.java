package callback;

/**
 * Result of a request that hands on one parsed object, or the error that stopped it.
 */
public abstract class PermissionCallback {
    /** The parsed result; by default handed on to {@link #onCallback(Object)}. */
    public void onSuccess(Object result) {
        onCallback(result);
    }

    public void onError(String message, Throwable throwable) {
    }

    /** For callbacks that only take the result (e.g. the new follow state, 1 following / 0 not). */
    public void onCallback(Object result) {
    }
}
