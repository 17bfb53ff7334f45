/*
 * Reports each state change of the match video player as a VideoStateEvent. Each event carries the
 * milliseconds since the player last reached state 1 and the match's video URL. The first time
 * state 3 is seen, it also sends a single PlayErrorEvent with the same elapsed time and sets
 * firstStartReported so later occurrences are not reported.
 */
package app.callback;

import com.aliyun.player.IPlayer;
import com.galnovo.main.activity.MatchAudienceActivity;
import com.galnovo.main.bean.MatchV3MatchInfo;

import stats.PlayErrorEvent;
import stats.VideoStateEvent;
import report.EventReporter;

public final class MatchAudiencePlayerListener implements IPlayer.OnStateChangedListener {
   public final MatchAudienceActivity activity;

   public MatchAudiencePlayerListener(MatchAudienceActivity activity) {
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
            // Reset each time state 1 is reached, so elapsed values count from the latest
            // initialization; for example, 2000 here and a report at 2600 gives "600".
            this.activity.initTime = System.currentTimeMillis();
            stateName = "initalized";
            break;
         case 2:
            stateName = "prepared";
            break;
         case 3:
            // The flag lives on the activity, so this report is sent at most once per activity
            // instance, even after the player is initialized again.
            if (!this.activity.firstStartReported) {
               MatchV3MatchInfo startInfo;
               // matchInfo is read into a local once, so the null check and getVideo_url use the
               // same object; a null matchInfo reports a null URL.
               EventReporter.report(new PlayErrorEvent("01010120000", String.valueOf(System.currentTimeMillis() - this.activity.initTime), "",
                       (startInfo = this.activity.matchInfo) != null ? startInfo.getVideo_url() : null, 3));
               this.activity.firstStartReported = true;
            }
            // falls through to the empty state name
         default:
            // Only values outside -1 to 7, plus the fall-through from 3, get the empty name; the
            // position of default does not affect cases 4 to 7.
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
      MatchV3MatchInfo matchInfo;
      EventReporter.report(new VideoStateEvent("01010120000", String.valueOf(System.currentTimeMillis() - this.activity.initTime), "",
              (matchInfo = this.activity.matchInfo) != null ? matchInfo.getVideo_url() : null, stateName));
   }
}
