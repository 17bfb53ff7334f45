package imlog;

import android.util.Log;

import app.message.Reporter;

/**
 * Logs whether an IM command of a call (e.g. "action:12", the audience started paying) reached the
 * other side.
 */
public class ImSendLogCallback implements Reporter {
    private static final String TAG = "ImSendLog";
    private final String toUid;
    private final String action;
    private final String description;

    public ImSendLogCallback(String toUid, String action, String description) {
        this.toUid = toUid;
        this.action = action;
        this.description = description;
    }

    @Override
    public void report(boolean success) {
        String line = "to " + toUid + " " + action + " (" + description + "): " + (success ? "sent" : "failed");
        if (success) {
            Log.i(TAG, line);
        } else {
            Log.w(TAG, line);
        }
    }
}
