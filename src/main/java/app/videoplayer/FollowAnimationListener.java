/*
 * Swaps the follow button icon partway through the follow animation that FollowCallback starts,
 * reading the follow state already stored on the holder's video bean.
 */
package app.videoplayer;

import android.view.animation.Animation;

public class FollowAnimationListener implements Animation.AnimationListener {

    public final VideoPlayHolder holder;

    public FollowAnimationListener(VideoPlayHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {

    }

    /**
     * With repeat mode REVERSE and one repeat, this fires once, when the button has shrunk to its
     * smallest scale, so the icon change is hidden inside the bounce. A getAttent() value of 1
     * selects followedIcon.
     */
    @Override
    public void onAnimationRepeat(Animation animation) {
        if (holder.followButton == null) {
            return;
        }
        if (holder.video == null) {
            return;
        }
        if (holder.video.getAttent() == 1) {
            holder.followButton.setImageDrawable(holder.followedIcon);
        } else {
            holder.followButton.setImageDrawable(holder.unfollowedIcon);
        }
    }
}
