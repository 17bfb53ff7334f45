/*
 * Debounced click handler that calls toggleLike(false) on its feed item fragment, exactly as
 * PrimaryClickListener does.
 */
package app.feed;

import android.view.View;

import app.NoDoubleClickListener;

import org.jetbrains.annotations.Nullable;

public final class SecondaryClickListener extends NoDoubleClickListener {
    public final BaseFeedItemFragment target;

    public SecondaryClickListener(BaseFeedItemFragment feedDetailFragment) {
        this.target = feedDetailFragment;
    }

    @Override // app.NoDoubleClickListener
    public void onNoDoubleClick(@Nullable View view) {
        this.target.toggleLike(false);
    }
}
