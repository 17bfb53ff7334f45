package app.callback;

import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Told when the code screen's remote config fetch is done; the values are read later where they
 * are needed, so only the outcome is logged.
 */
public final class VerifyConfigListener implements OnCompleteListener<Boolean> {
    public static final VerifyConfigListener INSTANCE = new VerifyConfigListener();

    private VerifyConfigListener() {
    }

    @Override
    public void onComplete(Task<Boolean> task) {
        if (task.isSuccessful()) {
            Log.d("RemoteConfig", "fetched, activated: " + task.getResult());
        } else {
            Log.w("RemoteConfig", "fetch failed", task.getException());
        }
    }
}
