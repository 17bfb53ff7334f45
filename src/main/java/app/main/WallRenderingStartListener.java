/*
 * Hides the loading view and the wall thumbnail when the player renders its first frame, so the
 * video shows through.
 */
package app.main;

import android.view.View;

import com.aliyun.player.IPlayer;

public class WallRenderingStartListener implements IPlayer.OnRenderingStartListener {
    public final WallVideoView owner;

    @Override
    public void onRenderingStart() {
        if (owner.loadingView != null) {
            if (owner.loadingView.getVisibility() == View.VISIBLE) {
                // INVISIBLE keeps the view's layout space, so showing it again in
                // WallStateListener does not trigger a relayout.
                owner.loadingView.setVisibility(View.INVISIBLE);
            }
        }
        // 影藏封面
        if (owner.callback != null) {
            // The callback must be a WallThumbnailView; any other WallVideoCallback implementation
            // throws ClassCastException here.
            WallThumbnailView thumbnailView = (WallThumbnailView) owner.callback;
            if (thumbnailView.thumbnail != null) {
                if (thumbnailView.thumbnail.getVisibility() == View.VISIBLE) {
                    // Hiding the thumbnail also stops WallThumbnailLoadCallback, which skips
                    // images once the thumbnail is not visible.
                    thumbnailView.thumbnail.setVisibility(View.INVISIBLE);
                }
            }

        }

    }

    public WallRenderingStartListener(WallVideoView owner) {
        this.owner = owner;
    }
}
