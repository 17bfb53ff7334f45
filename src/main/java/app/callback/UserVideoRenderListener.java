/*
 * When the user video's first frame renders, sets the activity's play state to 2, hides the cover
 * image and reports the milliseconds since startTimeMillis with the video's auth string.
 */
package app.callback;

import android.view.View;
import android.widget.ImageView;

import com.aliyun.player.IPlayer;
import com.galnovo.main.activity.UserVideoActivity;

import report.EventReporter;
import stats.VideoStateEvent;

public class UserVideoRenderListener implements IPlayer.OnRenderingStartListener {

    public final UserVideoActivity activity;

    public UserVideoRenderListener(UserVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRenderingStart() {
        activity.updatePlayState(2);
        ImageView coverView = activity.coverView;
        if (coverView != null) {
            coverView.setVisibility(View.GONE);
        }
        long durationTime = System.currentTimeMillis() - activity.startTimeMillis;

        // A null auth string is sent as an empty string.
        String videoAuth  = activity.videoInfo.getVideoAuth();
        EventReporter.report(new VideoStateEvent("01010160000", String.valueOf(durationTime), "", videoAuth == null ? "" : videoAuth));
    }
}
