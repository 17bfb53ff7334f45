/*
 * Shared stateless click listener that opens the coin charge page, passing MatchPrepare as its
 * source tag.
 */
package app.feed;

import android.view.View;

import app.AppRouter;

public final class MatchPrepareClickListener implements View.OnClickListener {
    public static final MatchPrepareClickListener INSTANCE = new MatchPrepareClickListener();

    public MatchPrepareClickListener() {
    }

    public final void onClick(View view) {
        AppRouter.openCoinCharge("MatchPrepare");
    }
}
