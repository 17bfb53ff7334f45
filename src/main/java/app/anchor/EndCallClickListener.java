/*
 * Click handler whose only action is opening the gift dialog of the audience fragment it holds.
 */
package app.anchor;

import android.view.View;

import app.NoDoubleClickListener;

import org.jetbrains.annotations.Nullable;

public final class EndCallClickListener extends NoDoubleClickListener {

    public final AudiencePlayAndPushFragment callFragment;

    public EndCallClickListener(AudiencePlayAndPushFragment fragment) {
        callFragment = fragment;
    }

    @Override
    public void onNoDoubleClick(@Nullable View view) {
        callFragment.showGiftDialog();
    }
}
