/*
 * Click handler whose only action is calling showBeautyEffects on the audience fragment it holds.
 */
package app.anchor;

import android.view.View;

import app.NoDoubleClickListener;

import org.jetbrains.annotations.Nullable;

public final class CallEndClickListener extends NoDoubleClickListener {

    public final AudiencePlayAndPushFragment callFragment;

    public CallEndClickListener(AudiencePlayAndPushFragment fragment) {
        callFragment = fragment;
    }

    @Override
    public void onNoDoubleClick(@Nullable View view) {
        callFragment.showBeautyEffects();
    }
}
