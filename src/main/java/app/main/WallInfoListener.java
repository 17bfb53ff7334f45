/*
 * Reports a PlayErrorEvent each time the wall video starts another loop, timed from
 * owner.loadStartTime.
 */
package app.main;

import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;

import report.EventReporter;
import stats.PlayErrorEvent;

public class WallInfoListener implements IPlayer.OnInfoListener {
    public final WallVideoView owner;

    @Override
    public void onInfo(InfoBean infoBean) {

        // Other info codes are ignored; WallCompletionListener's seek and restart may also raise
        // LoopingStart, depending on the player.
        if (infoBean.getCode() == InfoCode.LoopingStart) {
            // Reporting failures are caught and printed so the info callback returns normally.
            try {
                EventReporter.report(new PlayErrorEvent("01010000000",
                        String.valueOf(System.currentTimeMillis() - owner.loadStartTime),
                        "",
                        "", 2));
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    public WallInfoListener(WallVideoView owner) {
        this.owner = owner;
    }
}
