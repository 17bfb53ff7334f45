package task;

/** Receives the error of an asynchronous task that failed. */
public interface FailureListener {
    void onFailure(Exception e);
}
