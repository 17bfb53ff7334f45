/*
 * Debounced click handler that calls toggleLike(false) on its feed item fragment, exactly as
 * SecondaryClickListener does.
 */
package app.feed;

import android.view.View;

import app.NoDoubleClickListener;

import org.jetbrains.annotations.Nullable;

public final class PrimaryClickListener extends NoDoubleClickListener {
    public final BaseFeedItemFragment target;

    public PrimaryClickListener(BaseFeedItemFragment feedDetailFragment) {
        this.target = feedDetailFragment;
    }

    @Override // app.NoDoubleClickListener
    public void onNoDoubleClick(@Nullable View view) {
        this.target.toggleLike(false);
    }
}
