package retry;

import com.galnovo.flipchat.activity.LauncherActivity;

import app.dialog2.RetryNetworkDialog;

/**
 * The launcher behind the retry dialog, which its buttons reload or close.
 */
public class LauncherRetryCallback implements RetryNetworkDialog.RetryNetworkListener {
    public final LauncherActivity activity;

    public LauncherRetryCallback(LauncherActivity activity) {
        this.activity = activity;
    }
}
