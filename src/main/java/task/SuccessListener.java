package task;

/** Receives the result of an asynchronous task that succeeded. */
public interface SuccessListener<T> {
    void onSuccess(T result);
}
