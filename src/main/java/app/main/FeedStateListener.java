/*
 * Maps each player state to a text label and reports it with the time elapsed since the
 * FeedVideoItem's loadStartTime. It also sets that clock: entering initialized stamps
 * loadStartTime, which both this listener and FeedLoadingListener subtract from. The first started
 * state seen while the item's startReported flag is false also sends a one-time start event and
 * sets the flag.
 */
package app.main;

import com.aliyun.player.IPlayer;

import report.EventReporter;

import stats.PlayErrorEvent;
import stats.VideoStateEvent;

    public class FeedStateListener implements IPlayer.OnStateChangedListener {

        public final FeedVideoItem owner;

        public FeedStateListener(FeedVideoItem feedVideoItem) {
            owner = feedVideoItem;
        }

        @Override
        public void onStateChanged(int state) {
            // A state that matches no case keeps this empty label and is still reported.
            String stateStr="";
            switch (state){
                case IPlayer.unknow:
                    stateStr="unknow";
                    break;
                case IPlayer.idle:
                    stateStr="idle";
                    break;
                case IPlayer.initalized:
                    stateStr="initalized";
                    // From here on, every elapsed value for this item counts from initialization.
                    owner.loadStartTime = System.currentTimeMillis();
                    break;
                case IPlayer.prepared:
                    stateStr="prepared";
                    break;
                case IPlayer.started:
                    stateStr="started";
                    // The flag limits the start event to one per item while it stays set; later
                    // pause and restart cycles produce only state events.
                    if(!owner.startReported){
                        PlayErrorEvent playErrorEvent=new PlayErrorEvent("01010020000",String.valueOf(System.currentTimeMillis()-owner.loadStartTime),"",owner.getSourceTag(),3);
                        EventReporter.report(playErrorEvent);
                        owner.startReported=true;
                    }
                    break;
                case IPlayer.paused:
                    stateStr="paused";
                    break;
                case IPlayer.stopped:
                    stateStr="stopped";
                    break;
                case IPlayer.completion:
                    stateStr="completion";
                    break;
                case IPlayer.error:
                    stateStr="error";
                    break;
            }
            try{
                // Runs after the switch for every state, including started, so a first start
                // yields both the one-time event and a state event.
                VideoStateEvent videoStateEvent=new VideoStateEvent("01010020000",String.valueOf(System.currentTimeMillis()-owner.loadStartTime),owner.getSourceId(),owner.getSourceTag(),stateStr);
                EventReporter.report(videoStateEvent);
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }
