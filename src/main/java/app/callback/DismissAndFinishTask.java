/*
 * Runnable that, unless the publish screen is already finishing, dismisses and clears its loading
 * dialog and then closes the screen.
 */
package app.callback;

import com.galnovo.main.activity.FeedPublishActivity;

public final class DismissAndFinishTask implements Runnable {
    public final FeedPublishActivity activity;

    public DismissAndFinishTask(FeedPublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (!activity.isFinishing()) {
            if (activity.loadingDialog != null) {
                activity.loadingDialog.dismiss();
            }
            // The reference is dropped even when it was already null, before finish is called.
            activity.loadingDialog = null;
            activity.finish();
        }
    }
}
