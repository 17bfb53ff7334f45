/*
 * Click handler that reports an ActionEvent with the feed author's id, or null when the feed or
 * its user is missing, and then calls FeedDetailActivity.requestFollow with the outer listener's
 * activity.
 */
package app.callback;

import android.view.View;

import app.NoDoubleClickListener;
import com.galnovo.main.activity.FeedDetailActivity;

import events.ActionEvent;
import reporting.EventReporter;

import org.jetbrains.annotations.Nullable;

public final class FeedDetailClickListener extends NoDoubleClickListener {
    public final MatchSubscribeListener outer;

    public FeedDetailClickListener(MatchSubscribeListener outer) {
        this.outer = outer;
    }

    @Override
    public void onNoDoubleClick(@Nullable View v) {
        EventReporter.report(new ActionEvent(outer.activity.mFeedInfo == null || outer.activity.mFeedInfo.getUser() == null ? null : outer.activity.mFeedInfo.getUser().getId(), 16));
        FeedDetailActivity.requestFollow(this.outer.activity);
    }
}
