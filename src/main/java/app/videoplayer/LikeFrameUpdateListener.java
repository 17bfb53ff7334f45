/*
 * Turns the like animator's float progress into a frame index and draws that frame on the like
 * button, using holder.likeFrameIndex to skip redundant redraws.
 */
package app.videoplayer;

import android.animation.ValueAnimator;

public class LikeFrameUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    public final VideoPlayHolder holder;

    public LikeFrameUpdateListener(VideoPlayHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Truncation maps, for example, 3.7 to frame 3. The final value equals the frame count and
        // fails the bounds check below, so the last drawn frame stays.
        int index = (int) ((float) animation.getAnimatedValue());
        if (holder.likeFrameIndex == index) {
            return;
        }
        holder.likeFrameIndex = index;
        if (holder.likeButton != null && holder.likeFrames != null && index < holder.likeFrames.length) {
            holder.likeButton.setImageDrawable(holder.likeFrames[index]);
        }
    }
}
