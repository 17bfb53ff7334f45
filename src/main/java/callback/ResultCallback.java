package callback;

/**
 * Hands on one result once it is there.
 */
public interface ResultCallback<T> {
    void onResult(T result);
}
