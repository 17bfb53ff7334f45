/*
 * Reports buffering of the video player to EventReporter. At the start and end of each loading
 * phase it sends the time since the activity's loadStartTime and the video auth.
 */
package app.callback;

import com.aliyun.player.IPlayer;
import com.galnovo.main.activity.UserVideoActivity;

import report.EventReporter;
import stats.PageStatEvent;
import stats.PlayErrorEvent;

public class VideoLoadingListener implements IPlayer.OnLoadingStatusListener {
    public final UserVideoActivity activity;

    public VideoLoadingListener(UserVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadingBegin() {
        // Elapsed milliseconds are sent as text: loadStartTime 1000 and now 3500 give "2500". A
        // null video auth is sent as an empty string.
        PlayErrorEvent event = new PlayErrorEvent("01010160000", String.valueOf(System.currentTimeMillis() - activity.loadStartTime), "",
                activity.videoBean.getVideoAuth() == null ? "" : activity.videoBean.getVideoAuth(), 0);
        EventReporter.report(event);
    }

    @Override
    public void onLoadingProgress(int percent, float netSpeed) {

    }

    @Override
    public void onLoadingEnd() {
        // The end is sent as a PageStatEvent with 27 as its last argument, while the start uses a
        // PlayErrorEvent with 0.
        PageStatEvent event = new PageStatEvent("01010160000", String.valueOf(System.currentTimeMillis() - activity.loadStartTime), "",
                activity.videoBean.getVideoAuth() == null ? "" : activity.videoBean.getVideoAuth(), 27);
        EventReporter.report(event);
    }
}
