/*
 * Tapping a FeedVideoItem's cover hides the cover image and starts that item's player when one
 * exists.
 */
package app.main;

import android.view.View;

public class CoverClickListener implements View.OnClickListener {

    public final FeedVideoItem owner;

    public CoverClickListener(FeedVideoItem feedVideoItem) {
        owner = feedVideoItem;
    }

    @Override
    public void onClick(View v) {
        owner.coverView.setVisibility(View.GONE);
        if(owner.player!=null){
            owner.player.start();
        }
    }
}
