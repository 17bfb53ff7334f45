package callbacks;

/** Handed the typed result of an operation (e.g. the new follow state, 1 following / 0 not). */
public abstract class PermissionCallback<T> {
    public abstract void onResult(T value);
}
