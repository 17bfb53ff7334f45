/*
 * Runnable that dismisses and clears the publish screen's loading dialog but leaves the screen
 * open. It does nothing once the screen is finishing.
 */
package app.callback;

import com.galnovo.main.activity.FeedPublishActivity;

public final class DismissDialogTask implements Runnable {
    public final FeedPublishActivity activity;

    public DismissDialogTask(FeedPublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (!activity.isFinishing()) {
            if (activity.loadingDialog != null) {
                activity.loadingDialog.dismiss();
            }
            // Nulling the field after dismiss keeps it from pointing at a dialog that is no longer
            // shown.
            activity.loadingDialog = null;
        }
    }
}
