/*
 * Reports player buffering on MatchAudienceActivity. Loading start and end each send a stat event
 * with the milliseconds since startTimeMillis and the match video URL.
 */
package app.callback;

import com.aliyun.player.IPlayer;
import com.galnovo.main.activity.MatchAudienceActivity;
import com.galnovo.main.bean.MatchV3MatchInfo;

import report.EventReporter;
import stats.PageStatEvent;
import stats.PlayErrorEvent;

public final class MatchAudienceLoadingListener implements IPlayer.OnLoadingStatusListener {
    public final MatchAudienceActivity activity;
    @Override
    public void onLoadingBegin() {
        long elapsedTime  = System.currentTimeMillis() - activity.startTimeMillis;
        // The URL falls back to an empty string when matchInfo is not yet set or has no video_url,
        // so the event never gets a null URL.
        MatchV3MatchInfo mmi = activity.matchInfo;
        String playUrl = "";
        if (mmi != null) {
            String valid_video_url = mmi.getVideo_url();
            playUrl = valid_video_url == null ? "" : valid_video_url;
        }
        EventReporter.report(new PlayErrorEvent("01010120000", String.valueOf(elapsedTime), "", playUrl, 0));
    }

    @Override
    public void onLoadingEnd() {
        // This uses the same URL fallback as onLoadingBegin. Only the event type and its last
        // argument differ: 27 here, 0 at loading start.
        long elapsedTime  = System.currentTimeMillis() - activity.startTimeMillis;
        MatchV3MatchInfo mmi = activity.matchInfo;
        String playUrl = "";
        if (mmi != null) {
            String valid_video_url = mmi.getVideo_url();
            playUrl = valid_video_url == null ? "" : valid_video_url;
        }
        EventReporter.report(new PageStatEvent("01010120000", String.valueOf(elapsedTime), "", playUrl, 27));
    }

    @Override
    public void onLoadingProgress(int percent, float kbps) {

    }

    public MatchAudienceLoadingListener(MatchAudienceActivity activity) {
        this.activity = activity;
    }

}
