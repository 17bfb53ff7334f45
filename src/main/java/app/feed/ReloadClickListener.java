/*
 * Debounced click handler that opens the feed fragment's chat gift dialog through
 * showChatGiftDialog, as SubmitClickListener does.
 */
package app.feed;

import android.view.View;

import app.NoDoubleClickListener;

import org.jetbrains.annotations.Nullable;

public final class ReloadClickListener extends NoDoubleClickListener {
    public final BaseFeedItemFragment target;

    public ReloadClickListener(BaseFeedItemFragment feedDetailFragment) {
        this.target = feedDetailFragment;
    }

    @Override // app.NoDoubleClickListener
    public void onNoDoubleClick(@Nullable View view) {
        this.target.showChatGiftDialog();
    }
}
