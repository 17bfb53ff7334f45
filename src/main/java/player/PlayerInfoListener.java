/*
 * Sends a PlayErrorEvent with code 2 and the milliseconds since the activity's startTime whenever
 * the player signals that a loop has started. The event id depends on whether activity.entryType
 * is -1.
 */
package player;

import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.galnovo.dynamic.activity.DynamicVideoPlayActivity;

import stats.PlayErrorEvent;
import report.EventReporter;

public class PlayerInfoListener implements IPlayer.OnInfoListener {

    public final DynamicVideoPlayActivity activity;

    public PlayerInfoListener(DynamicVideoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInfo(InfoBean infoBean) {
        // Every other info code is ignored.
        if (infoBean.getCode() == InfoCode.LoopingStart) {
            EventReporter.report(new PlayErrorEvent(
                    activity.entryType == -1 ? "01010020000" : "01010070401",
                    String.valueOf(System.currentTimeMillis() - activity.startTime),
                    "",
                    activity.videoId, 2));
        }
    }
}
