/*
 * Handles the single report entry of the more menu shown for other users' videos. It opens
 * VideoReportActivity with the current video's id in the "videoId" extra, and ignores any other
 * tag.
 */
package app.videoplayer;

import android.content.Context;
import android.content.Intent;

import com.galnovo.common.utils.DialogUitl;
import com.galnovo.video.activity.VideoReportActivity;

import app.resources.StringIds;

public class VideoReportItemListener implements DialogUitl.ItemClickListener {

    public final VideoPlayHolder holder;

    public VideoReportItemListener(VideoPlayHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onItemClick(String text, int tag) {
        if (tag == StringIds.report) {
            Context context = holder.mContext;
            String videoId = holder.video.getId();
            Intent intent = new Intent(context, VideoReportActivity.class);
            intent.putExtra("videoId", videoId);
            context.startActivity(intent);
        }
    }
}
