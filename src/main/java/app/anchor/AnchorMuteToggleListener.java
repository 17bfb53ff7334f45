/*
 * Click handler that flips the anchor fragment's mute flag and passes the new value to
 * updateMuteState. The flag is therefore already updated when that method runs.
 */
package app.anchor;

import android.view.View;

import app.NoDoubleClickListener;

import org.jetbrains.annotations.Nullable;

public final class AnchorMuteToggleListener extends NoDoubleClickListener {

    public final ChatV2AnchorPlayAndPushFragment anchorFragment;

    public AnchorMuteToggleListener(ChatV2AnchorPlayAndPushFragment fragment) {
        anchorFragment = fragment;
    }

    @Override
    public void onNoDoubleClick(@Nullable View view) {
        anchorFragment.updateMuteState(anchorFragment.mIsMuted = !anchorFragment.mIsMuted);
    }
}
