/*
 * Click listener on the feed detail screen that opens the gift dialog through
 * FeedDetailActivity.showGiftDialog.
 */
package app.callback;

import android.view.View;

import app.NoDoubleClickListener;
import com.galnovo.main.activity.FeedDetailActivity;

import org.jetbrains.annotations.Nullable;

public final class RefreshClickListener extends NoDoubleClickListener {
    public final FeedDetailActivity activity;

    public RefreshClickListener(FeedDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNoDoubleClick(@Nullable View v) {
        FeedDetailActivity activity = this.activity;
        int defaultValue = FeedDetailActivity.DEFAULT_INT;
        activity.showGiftDialog();
    }
}
