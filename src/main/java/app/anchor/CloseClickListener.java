/*
 * Click handler that asks the anchor fragment to swap its video views. It holds no state besides
 * the fragment reference.
 */
package app.anchor;

import android.view.View;

import app.NoDoubleClickListener;

import org.jetbrains.annotations.Nullable;

public final class CloseClickListener extends NoDoubleClickListener {

    public final ChatV2AnchorPlayAndPushFragment anchorFragment;

    public CloseClickListener(ChatV2AnchorPlayAndPushFragment fragment) {
        anchorFragment = fragment;
    }

    @Override
    public void onNoDoubleClick(@Nullable View view) {
        anchorFragment.swapVideoViews();
    }
}
