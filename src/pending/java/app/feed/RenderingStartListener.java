/*
 * When the player renders its first frame, the owning video fragment's loading bar is hidden if it
 * exists.
 */
package app.feed;

import android.widget.ProgressBar;

import com.aliyun.player.IPlayer;

public final class RenderingStartListener implements IPlayer.OnRenderingStartListener {
    public final FullVideoFragment owner;

    public RenderingStartListener(FullVideoFragment fullVideoFragment) {
        this.owner = fullVideoFragment;
    }

    @Override // com.aliyun.player.IPlayer.OnRenderingStartListener
    public final void onRenderingStart() {
        ProgressBar progressBar = this.owner.loadingBar;
        if (progressBar != null) {
            // The value 8 is View.GONE, so the bar also stops taking layout space.
            progressBar.setVisibility(8);
        }
    }
}
