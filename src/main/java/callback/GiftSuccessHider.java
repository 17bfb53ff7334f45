package callback;

import com.galnovo.main.activity.FeedDetailActivity;

/** Closes the "gift sent" dialog of the story detail screen once its time is up. */
public final class GiftSuccessHider implements Runnable {
    private final FeedDetailActivity activity;

    public GiftSuccessHider(FeedDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.mGiftDialog != null) {
            activity.mGiftDialog.dismiss();
            activity.mGiftDialog = null;
        }
    }
}
