package callback;

/**
 * Result of a request that hands on one parsed object, or the error that stopped it.
 */
public abstract class PermissionCallback {
    public abstract void onSuccess(Object result);

    public abstract void onError(String message, Throwable throwable);
}
