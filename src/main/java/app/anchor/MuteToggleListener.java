/*
 * Click handler that flips the audience fragment's mute flag and passes the new value to
 * updateMuteState. The flag is therefore already updated when that method runs.
 */
package app.anchor;

import android.view.View;

import app.NoDoubleClickListener;

import org.jetbrains.annotations.Nullable;

public final class MuteToggleListener extends NoDoubleClickListener {

    public final AudiencePlayAndPushFragment callFragment;

    public MuteToggleListener(AudiencePlayAndPushFragment fragment) {
        callFragment = fragment;
    }

    @Override
    public void onNoDoubleClick(@Nullable View view) {
        callFragment.updateMuteState(callFragment.mIsMuted = !callFragment.mIsMuted);
    }
}
