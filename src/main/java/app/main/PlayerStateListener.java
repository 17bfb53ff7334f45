/*
 * Labels each WallDetailVideoView player state and reports it with the elapsed time since
 * loadStartTime, using empty source id and tag. Entering initialized restarts that clock for this
 * listener and for the view's loading, info and error listeners. The first started state seen
 * while startReported is false sends one start event and sets the flag.
 */
package app.main;

import com.aliyun.player.IPlayer;

import report.EventReporter;

import stats.PlayErrorEvent;
import stats.VideoStateEvent;

    public class PlayerStateListener implements IPlayer.OnStateChangedListener {

        public final WallDetailVideoView owner;

        public PlayerStateListener(WallDetailVideoView wallDetailVideoView) {
            owner = wallDetailVideoView;
        }

        @Override
        public void onStateChanged(int state) {
            // A state that matches no case is reported with this empty label.
            String stateStr="";
            switch (state){
                case IPlayer.unknow:
                    stateStr="unknow";
                    break;
                case IPlayer.idle:
                    stateStr="idle";
                    break;
                case IPlayer.initalized:
                    // Every later elapsed value for this view, here and in its other listeners,
                    // counts from this moment.
                    owner.loadStartTime = System.currentTimeMillis();
                    stateStr="initalized";
                    break;
                case IPlayer.prepared:
                    stateStr="prepared";
                    break;
                case IPlayer.started:
                    // The flag makes later returns to started, such as after a pause, report only
                    // the state event.
                    if(!owner.startReported){
                        PlayErrorEvent playErrorEvent=new PlayErrorEvent("01010000000",String.valueOf(System.currentTimeMillis()-owner.loadStartTime),"","",3);
                        EventReporter.report(playErrorEvent);
                        owner.startReported=true;
                    }
                    stateStr="started";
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
                // Sent for every state after the switch; initialized, for example, reports close
                // to "0", since loadStartTime was just set.
                VideoStateEvent videoStateEvent=new VideoStateEvent("01010000000",String.valueOf(System.currentTimeMillis()-owner.loadStartTime),"","",stateStr);
                EventReporter.report(videoStateEvent);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
