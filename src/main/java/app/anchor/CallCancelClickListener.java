/*
 * Click handler whose only action is calling showBeautyEffects on the anchor fragment it was built
 * with.
 */
package app.anchor;

import android.view.View;

import app.NoDoubleClickListener;

import org.jetbrains.annotations.Nullable;

public final class CallCancelClickListener extends NoDoubleClickListener {

    public final ChatV2AnchorPlayAndPushFragment anchorFragment;

    public CallCancelClickListener(ChatV2AnchorPlayAndPushFragment fragment) {
        anchorFragment = fragment;
    }

    @Override
    public void onNoDoubleClick(@Nullable View view) {
        anchorFragment.showBeautyEffects();
    }
}
