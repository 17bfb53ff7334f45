/*
 * Click handler that asks the audience fragment to swap its video views. It holds no state besides
 * the fragment reference.
 */
package app.anchor;

import android.view.View;

import app.NoDoubleClickListener;

import org.jetbrains.annotations.Nullable;

public final class CloseClickListener2 extends NoDoubleClickListener {

    public final AudiencePlayAndPushFragment callFragment;

    public CloseClickListener2(AudiencePlayAndPushFragment fragment) {
        callFragment = fragment;
    }

    @Override
    public void onNoDoubleClick(@Nullable View view) {
        callFragment.swapVideoViews();
    }
}
