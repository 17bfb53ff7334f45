/*
 * On click in FeedDetailActivity, reports an ActionEvent carrying the feed author's user id and
 * then calls the activity's static followPublisher for that activity.
 */
package app.callback;

import android.view.View;

import app.NoDoubleClickListener;

import com.galnovo.main.activity.FeedDetailActivity;

import report.EventReporter;
import stats.ActionEvent;

import org.jetbrains.annotations.Nullable;

public final class FeedDetailReportClickListener extends NoDoubleClickListener {

    public final FeedDetailActivity activity;

    public FeedDetailReportClickListener(FeedDetailActivity feedDetailActivity) {
        this.activity = feedDetailActivity;
    }

    @Override
    public void onNoDoubleClick(@Nullable View view) {
        // The id is null when the feed or its user is not loaded; the event is still reported and
        // the follow still runs.
        EventReporter.report(new ActionEvent(this.activity.mFeedInfo == null || this.activity.mFeedInfo.getUser() == null ? null : this.activity.mFeedInfo.getUser().getId(), 16));
        FeedDetailActivity.followPublisher(this.activity);
    }
}
