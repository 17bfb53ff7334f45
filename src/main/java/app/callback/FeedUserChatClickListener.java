/*
 * Opens the feed author's home page from FeedDetailActivity through AppRouter.openUserHome, after
 * reporting a ReportEvent with the author's id. Nothing happens when the detail page was opened
 * from a user home.
 */
package app.callback;

import android.view.View;

import app.AppRouter;
import app.NoDoubleClickListener;

import com.galnovo.main.activity.FeedDetailActivity;

import report.EventReporter;
import stats.ReportEvent;

import org.jetbrains.annotations.Nullable;

public final class FeedUserChatClickListener extends NoDoubleClickListener {

    public final FeedDetailActivity activity;

    public FeedUserChatClickListener(FeedDetailActivity feedDetailActivity) {
        this.activity = feedDetailActivity;
    }

    @Override
    public void onNoDoubleClick(@Nullable View param1View) {
        FeedDetailActivity feedDetailActivity = this.activity;
        // When mFromUserHome is true the click does nothing, so no second user home opens over the
        // one the detail came from.
        if (!feedDetailActivity.mFromUserHome) {
            EventReporter.report(new ReportEvent(feedDetailActivity.mFeedInfo != null && feedDetailActivity.mFeedInfo.getUser() != null ? feedDetailActivity.mFeedInfo.getUser().getId() : null, 16));
            // The id is null when the feed or its user is missing. The false flag and the source
            // tag go to openUserHome unchanged.
            AppRouter.openUserHome(this.activity.mFeedInfo != null && this.activity.mFeedInfo.getUser() != null ? this.activity.mFeedInfo.getUser().getId() : null, false, "FeedDetailActivity");
        }
    }
}
