package listener;

/**
 * Result of a request that hands on one parsed object, or the failure that stopped it.
 */
public abstract class PermissionCallback {
    public abstract void onResult(Object result);

    public void onFailure(String message, Throwable throwable) {
    }
}
