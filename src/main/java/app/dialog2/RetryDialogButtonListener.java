/*
 * Handles both buttons of RetryNetworkDialog, chosen by action: 0 retries loading and any other
 * value closes the launcher. Both paths clear the activity's retry-dialog flag and then dismiss
 * the dialog.
 */
package app.dialog2;

import android.view.View;

import com.galnovo.flipchat.activity.LauncherActivity;

import retry.LauncherRetryCallback;

public final class RetryDialogButtonListener implements View.OnClickListener {

    @Override
    public final void onClick(View v) {
        switch(action) {
            case 0:
                RetryNetworkDialog.RetryNetworkListener listener = this.dialog.listener;
                if (listener != null) {
                    // The listener is cast to LauncherRetryCallback, so any other listener type
                    // throws ClassCastException.
                    LauncherRetryCallback callback = (LauncherRetryCallback) listener;
                    callback.activity.isShownRetryDialog = false;
                    // Any queued message 0 is removed before a new one is sent, so a single retry
                    // load is pending.
                    callback.activity.loadHandler.removeMessages(0);
                    callback.activity.loadHandler.obtainMessage(0).sendToTarget();
                }
                this.dialog.dismiss();
                break;
            default:
                RetryNetworkDialog.RetryNetworkListener listener1 = this.dialog.listener;
                if (listener1 != null) {
                    LauncherActivity activity = ((LauncherRetryCallback) listener1).activity;
                    activity.isShownRetryDialog = false;
                    activity.finish();
                }
                this.dialog.dismiss();
                break;
        }
    }

    public RetryDialogButtonListener(RetryNetworkDialog dialog, int action) {
        this.action = action;
        this.dialog = dialog;
    }

    public final RetryNetworkDialog dialog;
    public final int action;
}
