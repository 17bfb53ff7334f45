/*
 * Posted task that dismisses the feed fragment's current dialog, if any, and clears its reference,
 * doing nothing once the activity is null or finishing.
 */
package app.feed;

import android.app.Activity;

import androidx.appcompat.app.AppCompatDialog;

public final class DismissDialogTask implements Runnable {
    public final BaseFeedItemFragment target;

    public DismissDialogTask(BaseFeedItemFragment feedDetailFragment) {
        this.target = feedDetailFragment;
    }

    public final void run() {
        Activity activity = this.target.getActivity();
        if (activity != null && true != activity.isFinishing()) {
            AppCompatDialog dialog = this.target.getDialog();
            if (dialog != null) {
                dialog.dismiss();
            }
            // The reference is cleared even when no dialog was set.
            this.target.setDialog(null);
        }
    }
}
