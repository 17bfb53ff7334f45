/*
 * Reports buffering start and end for a FeedVideoItem's player as analytics events, each with its
 * source id and tag. Each event also carries the milliseconds since the item's loadStartTime,
 * which FeedStateListener stamps when the player reaches initialized.
 */
package app.main;

import com.aliyun.player.IPlayer;

import report.EventReporter;

import stats.PageStatEvent;
import stats.PlayErrorEvent;

    public class FeedLoadingListener implements IPlayer.OnLoadingStatusListener {

        public final FeedVideoItem owner;

        public FeedLoadingListener(FeedVideoItem feedVideoItem) {
            owner = feedVideoItem;
        }

        @Override
        public void onLoadingBegin() {
            //加载开始事件
            try{
                // Elapsed time goes out as a decimal string: loadStartTime 1000 and a current time
                // of 1450 send "450". Any exception from building or reporting is printed and kept
                // inside the player callback.
                PlayErrorEvent playErrorEvent=new PlayErrorEvent("01010020000",String.valueOf(System.currentTimeMillis()-owner.loadStartTime),owner.getSourceId(),owner.getSourceTag(),0);
                EventReporter.report(playErrorEvent);
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        @Override
        public void onLoadingProgress(int i, float v) {
            //加载进度变化的事件。i为当前缓冲进度，v为当前下载速度
        }

        @Override
        public void onLoadingEnd() {
            //加载结束时
            try{
                // Measured from the same loadStartTime as the begin event, so end minus begin
                // values give the buffering duration.
                long timestamp=System.currentTimeMillis()-owner.loadStartTime;
                PageStatEvent pageStatEvent=new PageStatEvent("01010020000",String.valueOf(timestamp),owner.getSourceId(),owner.getSourceTag(),27);
                EventReporter.report(pageStatEvent);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
