/*
 * Receives the result of a follow toggle and stores it on the holder's video. It then updates the
 * follow button either directly or through a shrink-and-grow animation, whose midpoint icon swap
 * is done by FollowAnimationListener.
 */
package app.videoplayer;

import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import callback.PermissionCallback;

public class FollowCallback extends PermissionCallback {

    public final VideoPlayHolder holder;

    public FollowCallback(VideoPlayHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onCallback(Object o) {
        // The value is cast to Integer and unboxed in the comparison below, so it must be a
        // non-null Integer; 1 means followed.
        Integer i = (Integer) o;
        holder.video.setAttent(i);
        if (holder.animateOnFollow) {
            // Built once per holder and reused: it scales from 1.0 to 0.3 around the centre over
            // 200 ms, then reverses once, taking about 400 ms in all.
            if (holder.followAnimation == null) {
                holder.followAnimation = new ScaleAnimation(1.0f, 0.3f, 1.0f, 0.3f,
                        Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                holder.followAnimation.setRepeatMode(Animation.REVERSE);
                holder.followAnimation.setRepeatCount(1);
                holder.followAnimation.setDuration(200);
                holder.followAnimation.setAnimationListener(new FollowAnimationListener(holder));
            }
            holder.followButton.startAnimation(holder.followAnimation);
        } else {
            if (i == 1) {
                holder.followButton.setImageDrawable(holder.followedIcon);
            } else {
                holder.followButton.setImageDrawable(holder.unfollowedIcon);
            }
        }
    }

}
