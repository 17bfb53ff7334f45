/*
 * Click handler built on NoDoubleClickListener whose only action is opening the gift dialog of the
 * anchor fragment it holds.
 */
package app.anchor;

import android.view.View;

import app.NoDoubleClickListener;

import org.jetbrains.annotations.Nullable;

public final class AnchorEndCallClickListener extends NoDoubleClickListener {

    public final ChatV2AnchorPlayAndPushFragment anchorFragment;

    public AnchorEndCallClickListener(ChatV2AnchorPlayAndPushFragment fragment) {
        anchorFragment = fragment;
    }

    @Override
    public void onNoDoubleClick(@Nullable View view) {
        anchorFragment.showGiftDialog();
    }
}
