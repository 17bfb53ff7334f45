/*
 * Reports each state change of the host verification video player as a VideoStateEvent. Each event
 * carries the milliseconds elapsed since the player last reached state 1 and the host video path.
 * The first time state 3 is seen, it also sends a single PlayErrorEvent with that elapsed time,
 * guarded by the activity's firstStartReported flag.
 */
package app.callback;

import com.aliyun.player.IPlayer;
import com.galnovo.main.activity.HostVerifyActivity;

import report.EventReporter;
import stats.PlayErrorEvent;
import stats.VideoStateEvent;

public final class HostVerifyPlayerListener implements IPlayer.OnStateChangedListener {
   public final HostVerifyActivity activity;

   public HostVerifyPlayerListener(HostVerifyActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onStateChanged(int state) {
      String stateName;
      switch (state) {
         case -1:
            stateName = "unknow";
            break;
         case 0:
            stateName = "idle";
            break;
         case 1:
            // playPositionMs holds the moment of initialization, not a playback position, and
            // every later report subtracts it. For example, initialization at 1000 followed by a
            // pause at 1750 reports "750".
            this.activity.playPositionMs = System.currentTimeMillis();
            stateName = "initalized";
            break;
         case 2:
            stateName = "prepared";
            break;
         case 3:
            // The flag lives on the activity, so this extra report is sent once per activity
            // instance, even if the player is initialized again.
            if (!this.activity.firstStartReported) {
               EventReporter.report(new PlayErrorEvent("01010000000", String.valueOf(System.currentTimeMillis() - this.activity.playPositionMs), "", this.activity.hostVideoPath, 3));
               this.activity.firstStartReported = true;
            }
            // falls through to the empty state name
         default:
            // default sits among the cases but matching is unaffected; only values outside -1 to
            // 7, plus the fall-through from 3, end up with the empty name.
            stateName = "";
            break;
         case 4:
            stateName = "paused";
            break;
         case 5:
            stateName = "stopped";
            break;
         case 6:
            stateName = "completion";
            break;
         case 7:
            stateName = "error";
            break;
      }
      EventReporter.report(new VideoStateEvent("01010000000", String.valueOf(System.currentTimeMillis() - this.activity.playPositionMs), "", this.activity.hostVideoPath, stateName));
   }
}
