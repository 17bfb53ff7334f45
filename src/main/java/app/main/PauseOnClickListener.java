/*
 * Pauses the feed item's player when the view is clicked and shows the cover over the video.
 */
package app.main;

import android.view.View;

public class PauseOnClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        if (owner.player != null) {
            owner.player.pause();
            // The cover becomes visible only when a player exists; with no player the click does
            // nothing.
            owner.coverView.setVisibility(View.VISIBLE);
        }
    }

    public final FeedVideoItem owner;

    public PauseOnClickListener(FeedVideoItem owner) {
        this.owner = owner;
    }
}
