/*
 * Counts down the time TransparentDialogActivity allows before the call is rejected. Each tick
 * moves fm_progress_bar forward by the elapsed milliseconds. On finish it calls rejectCall and
 * closes the activity.
 */
package app.callback;

import android.os.CountDownTimer;

import app.res2.IdRes;

import com.galnovo.common.custom.EdithProgressBar;
import com.galnovo.main.activity.TransparentDialogActivity;

public final class EdithProgressTimer extends CountDownTimer {

    public final TransparentDialogActivity activity;

    public final long totalSeconds;

    /**
     * j is the total length in seconds, used only for progress. j2 is the countdown length and j3
     * the tick interval, both in milliseconds as CountDownTimer expects.
     */
    public EdithProgressTimer(TransparentDialogActivity transparentDialogActivity, long j, long j2, long j3) {
        super(j2, j3);
        this.activity = transparentDialogActivity;
        this.totalSeconds = j;
    }

    @Override // android.os.CountDownTimer
    public void onFinish() {
        TransparentDialogActivity transparentDialogActivity = this.activity;
        TransparentDialogActivity.rejectCall(transparentDialogActivity);
        transparentDialogActivity.finish();
    }

    @Override // android.os.CountDownTimer
    public void onTick(long millisUntilFinished) {
        EdithProgressBar edithProgressBar = (EdithProgressBar) this.activity.findCachedViewById(IdRes.fm_progress_bar);
        // If the bar is not found, that tick skips the update and the countdown goes on.
        if (edithProgressBar != null) {
            // Progress is elapsed milliseconds: with totalSeconds 30 and 12000 ms left, it is
            // 30000 - 12000 = 18000.
            edithProgressBar.setProgress((int) ((this.totalSeconds * 1000) - millisUntilFinished), false);
        }
    }

}
