/*
 * Turns each AliPlayer state change of the wall video into a state name and a VideoStateEvent.
 * State 1 records owner.loadStartTime, the base for every elapsed time the wall listeners report.
 * The first state 3 also sends a PlayErrorEvent, and state 2 shows the loading view until
 * WallRenderingStartListener hides it.
 */
package app.main;

import android.view.View;

import com.aliyun.player.IPlayer;

import report.EventReporter;
import stats.PlayErrorEvent;
import stats.VideoStateEvent;

public class WallStateListener implements IPlayer.OnStateChangedListener {
    public final WallVideoView owner;

    @Override
    public void onStateChanged(int i) {
        String state = "";
        switch (i) {
            case 0:
                state = "idle";
                break;
            case 1:
                // Every later elapsed time is measured from here; events before the first state 1
                // use a loadStartTime of 0, so they carry the full epoch milliseconds.
                owner.loadStartTime = System.currentTimeMillis();
                state = "initalized";
                break;
            case 2:
                state = "prepared";
                break;
            case 3:
                state = "started";
                // startReported is never reset in this code, so there is at most one start report
                // per WallVideoView, e.g. initialized at 1000 and started at 1450 gives "450".
                if (!owner.startReported) {
                    EventReporter.report(new PlayErrorEvent("01010000000",
                            String.valueOf(System.currentTimeMillis() - owner.loadStartTime),
                            "",
                            "",
                            3));
                    owner.startReported = true;

                }

                break;
            case 4:
                state = "paused";
                break;
            case 5:
                state = "stopped";
                break;
            case 6:
                state = "completion";
                break;
            case 7:
                state = "error";
                break;

            // Codes outside the listed cases leave state as an empty string, and it is still
            // reported.
            case -1:
                state = "unknow";
                break;
        }

        // prepared
        if (i == 2) {
            // The loading view is shown at prepared and stays visible until the first rendered
            // frame.
            if (owner.loadingView != null) {
                if (owner.loadingView.getVisibility() != View.VISIBLE) {
                    owner.loadingView.setVisibility(View.VISIBLE);
                }

            }

        }

        // One VideoStateEvent follows every state change, including the ones handled above.
        try {
            EventReporter.report(new VideoStateEvent("01010000000",
                    String.valueOf(System.currentTimeMillis() - owner.loadStartTime),
                    "",
                    "", state));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public WallStateListener(WallVideoView owner) {
        this.owner = owner;
    }
}
