/*
 * Passes the tapped tag view's current text to FeedDetailActivity.appendQuickWord, together with
 * the activity held by the owning TagViewFactory.
 */
package app.callback;

import android.view.View;

import app.NoDoubleClickListener;
import com.galnovo.common.widget.roundwidget.OhRoundTextView;
import com.galnovo.main.activity.FeedDetailActivity;

import org.jetbrains.annotations.Nullable;

public final class FeedDetailTitleClickListener extends NoDoubleClickListener {

    public final OhRoundTextView titleView;
    public final TagViewFactory owner;

    public FeedDetailTitleClickListener(TagViewFactory owner, OhRoundTextView titleView) {
        this.owner = owner;
        this.titleView = titleView;
    }

    @Override
    public void onNoDoubleClick(@Nullable View v) {
        // The text is read at click time, so the value sent is whatever the view shows when
        // tapped.
        FeedDetailActivity.appendQuickWord(owner.activity, titleView.getText().toString());
    }
}
