/*
 * When the first video frame renders, hides the activity's cover view and reports a
 * VideoStateEvent. The event carries the milliseconds since the activity's startTime and an id
 * chosen by whether entryType is -1.
 */
package player;

import android.view.View;

import com.aliyun.player.IPlayer;
import com.galnovo.dynamic.activity.DynamicVideoPlayActivity;

import stats.VideoStateEvent;
import report.EventReporter;

public class PlayerRenderingStartListener implements IPlayer.OnRenderingStartListener {

    public final DynamicVideoPlayActivity activity;

    public PlayerRenderingStartListener(DynamicVideoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRenderingStart() {
        activity.coverView.setVisibility(View.GONE);

        EventReporter.report(new VideoStateEvent(activity.entryType == -1 ? "01010020000" : "01010070401",
                String.valueOf(System.currentTimeMillis() - activity.startTime), "", activity.videoId));
    }
}
