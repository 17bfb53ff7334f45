/*
 * Reports a PlayErrorEvent each time the feed item's player starts another loop. The event carries
 * the elapsed milliseconds since owner.startTimeMillis and the owner's source id and tag.
 */
package app.main;

import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;

import report.EventReporter;
import stats.PlayErrorEvent;

public class DetailInfoListener implements IPlayer.OnInfoListener {

    @Override
    public void onInfo(InfoBean infoBean) {
        // Every other info code is ignored, so one event is sent per loop restart.
        if (infoBean.getCode() == InfoCode.LoopingStart) {
            EventReporter.report(new PlayErrorEvent("01010020000",
                    String.valueOf(System.currentTimeMillis() - owner.startTimeMillis),
                    owner.getSourceId(),
                    owner.getSourceTag(), 2));
        }
    }

    public final FeedVideoItem owner;

    public DetailInfoListener(FeedVideoItem owner) {
        this.owner = owner;
    }
}
