/*
 * Click handler that calls onCallAnswered on the audience fragment's call listener. When no
 * listener is attached, the click does nothing.
 */
package app.anchor;

import android.view.View;

import app.NoDoubleClickListener;

import org.jetbrains.annotations.Nullable;

public final class PlayerRejectClickListener extends NoDoubleClickListener {

    public final AudienceIncomingCallFragment playerFragment;

    public PlayerRejectClickListener(AudienceIncomingCallFragment fragment) {
        playerFragment = fragment;
    }

    @Override
    public void onNoDoubleClick(@Nullable View view) {
        if (playerFragment.callListener != null) {
            playerFragment.callListener.onCallAnswered();
        }
    }
}
