/*
 * Watches info callbacks from a WallDetailVideoView's player and reports only LoopingStart, with
 * the milliseconds since loadStartTime; every other info code is ignored.
 */
package app.main;

import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;

import report.EventReporter;

import stats.PlayErrorEvent;

    public class PlayerInfoListener implements IPlayer.OnInfoListener{

        public final WallDetailVideoView owner;

        public PlayerInfoListener(WallDetailVideoView wallDetailVideoView) {
            owner = wallDetailVideoView;
        }

        @Override
        public void onInfo(InfoBean infoBean) {
            if (infoBean.getCode() == InfoCode.LoopingStart) {
                // 获取循环播放开始的事件
                try{
                    // Sent on each LoopingStart callback, so a clip that loops three times gives
                    // three events with growing elapsed values; exceptions are printed and
                    // swallowed.
                    PlayErrorEvent playErrorEvent=new PlayErrorEvent("01010000000",String.valueOf(System.currentTimeMillis()-owner.loadStartTime),"","",2);
                    EventReporter.report(playErrorEvent);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    }
