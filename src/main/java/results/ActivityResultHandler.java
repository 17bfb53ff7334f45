package results;

import android.content.Intent;

/**
 * Handles the result of one screen started for a result: the host activity hands the data of a
 * successful result with the same request code to {@link #onResult(Intent)}.
 */
public abstract class ActivityResultHandler {
    public final int requestCode;

    public ActivityResultHandler(int requestCode) {
        this.requestCode = requestCode;
    }

    public abstract void onResult(Intent result);

    /** Passes data on when requestCode is this handler's and the result is OK; says whether it did. */
    public boolean dispatch(int requestCode, int resultCode, Intent data) {
        if (requestCode != this.requestCode || resultCode != android.app.Activity.RESULT_OK) {
            return false;
        }
        onResult(data);
        return true;
    }
}
