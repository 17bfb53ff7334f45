package app.callback;

import com.aliyun.player.IPlayer;
import com.galnovo.main.activity.MatchAudienceActivity;

import app.AppUtil;
import report.EventReporter;
import stats.VideoStateEvent;

public final class MatchRenderingStartListener implements IPlayer.OnRenderingStartListener {
    public final MatchAudienceActivity activity;

    public MatchRenderingStartListener(MatchAudienceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRenderingStart() {
        activity.connecting = true;
        activity.timeoutHandler.postDelayed(new Runnable() {
            @Override
            public final void run() {
            }
        }, 5000);
        // The loading fragment and countdown are skipped while finishing, but the event below is
        // still reported.
        if (!activity.isFinishing()) {
            AppUtil.hideFragmentInActivity(activity, activity.getMatchLoadingFragment());
            activity.showQuitCountdown();
        }

        // Reports the milliseconds from startTimeMillis to first render. For example, a start at
        // 1000 and render at 3500 gives "2500".
        EventReporter.report(new VideoStateEvent("01010120000", String.valueOf(System.currentTimeMillis() - activity.startTimeMillis), "", activity.matchInfo == null ? null : activity.matchInfo.getVideo_url()));
    }
}
