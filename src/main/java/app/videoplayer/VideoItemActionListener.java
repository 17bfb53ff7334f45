/*
 * Acts on the owner's more-menu choice for the holder's video. Delete sends the delete request at
 * once, while set public first asks for confirmation and leaves the request to
 * SetPublicConfirmListener.
 */
package app.videoplayer;

import com.galnovo.common.bean.VideoBean;
import com.galnovo.common.utils.DialogUitl;
import com.galnovo.video.activity.AbsVideoPlayActivity;

import actions.VideoDeleteCallback;
import app.WordUtil;
import app.resources.StringIds;
import videoapi.VideoApi;

public class VideoItemActionListener implements DialogUitl.ItemClickListener {

    public final VideoPlayHolder holder;

    public VideoItemActionListener(VideoPlayHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onItemClick(String text, int tag) {
        if (tag == StringIds.delete) {
            // The holder's context must be an AbsVideoPlayActivity; VideoDeleteCallback receives
            // it along with the video bean.
            AbsVideoPlayActivity activity = (AbsVideoPlayActivity) holder.mContext;
            VideoBean video = holder.video;
            VideoApi.deleteVideo(video.getId(), new VideoDeleteCallback(activity, video));
        } else if (tag == StringIds.video_set_public) {//设为公开
            if (holder.video == null) {
                return;
            }
            // The confirmation dialog shows the public-video tip, and only its confirm click sends
            // the request.
            DialogUitl.showSimpleDialog(holder.mContext,
                    WordUtil.getString(StringIds.video_public_tip),
                    new SetPublicConfirmListener(holder));
        }
    }
}
