/*
 * Reports buffering begin and end for a WallDetailVideoView, as FeedLoadingListener does for feed
 * items, but with its own page code and with empty source id and tag. Elapsed time counts from the
 * view's loadStartTime, which PlayerStateListener stamps on initialized. A buffer ending 300 ms
 * after initialization reports "300".
 */
package app.main;

import com.aliyun.player.IPlayer;

import report.EventReporter;

import stats.PageStatEvent;
import stats.PlayErrorEvent;

    public class PlayerLoadingListener implements IPlayer.OnLoadingStatusListener {

        public final WallDetailVideoView owner;

        public PlayerLoadingListener(WallDetailVideoView wallDetailVideoView) {
            owner = wallDetailVideoView;
        }

        @Override
        public void onLoadingBegin() {
            //加载开始事件
            try{
                // Exceptions from building or reporting stay inside the callback and are only
                // printed.
                PlayErrorEvent playErrorEvent=new PlayErrorEvent("01010000000",String.valueOf(System.currentTimeMillis()-owner.loadStartTime),"","",0);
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
                // Same clock as the begin event, so subtracting the two values gives how long
                // buffering took.
                long timestamp=System.currentTimeMillis()-owner.loadStartTime;
                PageStatEvent pageStatEvent=new PageStatEvent("01010000000",String.valueOf(timestamp),"","",27);
                EventReporter.report(pageStatEvent);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
