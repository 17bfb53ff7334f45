/*
 * Handles the server reply to a like toggle. It stores the new count and state on the holder's
 * video and broadcasts a VideoLikeEvent through EventBus so other subscribers can sync. It then
 * updates the count text and either plays the frame-by-frame like animation or resets the button
 * to its static icon. A non-zero code or empty info shows the server message as a toast instead.
 */
package app.videoplayer;

import android.animation.ValueAnimator;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galnovo.common.http.HttpCallback;
import com.galnovo.video.event.VideoLikeEvent;

import app.ToastUtil;
import app.resources.DrawableRes;
import org.greenrobot.eventbus.EventBus;

public class LikeCallback extends HttpCallback {

    public final VideoPlayHolder holder;

    public LikeCallback(VideoPlayHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onSuccess(int code, String msg, String[] info) {
        if (code == 0 && info != null && info.length > 0) {
            // info[0] is a JSON object. "nums" is kept as a string and shown as is, while "islike"
            // reads as 0 when absent because getIntValue is used.
            JSONObject obj = JSON.parseObject(info[0]);
            String likeNum = obj.getString("nums");
            int like = obj.getIntValue("islike");
            if (holder.video != null) {
                holder.video.setLikeNum(likeNum);
                holder.video.setLike(like);
                EventBus.getDefault().post(new VideoLikeEvent(holder.video.getId(), like, likeNum));
            }
            if (holder.likeNumView != null) {
                holder.likeNumView.setText(likeNum);
            }
            if (holder.likeButton != null) {
                if (like == 1) {
                    if (holder.likeAnimator == null) {
                        if (holder.likeFrames != null && holder.likeFrames.length > 0) {
                            // The animator is created lazily and only when frames exist. It runs
                            // from 0 to the frame count over 800 ms, so 10 frames show for about
                            // 80 ms each.
                            holder.likeAnimator = ValueAnimator.ofFloat(0, holder.likeFrames.length);
                            holder.likeAnimator.setDuration(800);
                            holder.likeAnimator.addUpdateListener(new LikeFrameUpdateListener(holder));
                        }
                    }
                    // This reset matters because the update listener skips a repeat of the last
                    // index; without it, a second like would not redraw frame 0.
                    holder.likeFrameIndex = -1;
                    if (holder.likeAnimator != null) {
                        holder.likeAnimator.start();
                    }
                } else {
                    holder.likeButton.setImageResource(DrawableRes.icon_video_zan_01);
                }
            }

        } else {
            ToastUtil.show(msg);
        }
    }

}
