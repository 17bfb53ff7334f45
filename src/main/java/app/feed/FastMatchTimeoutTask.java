/*
 * Runs when the fast-match wait expires. If the activity is still alive, no connection has been
 * made and an anchor is matched, it ends the call using that anchor and audienceParam's room id
 * (null without a param). It then sends a cancel signal with a report callback, reports an event
 * and resets the match through the fragment.
 */
package app.feed;

import android.app.Activity;

import call.CallManager;
import app.message.ReportCallback;
import app.signal.CallSignalSender;
import report.EventReporter;
import stats.ActionEvent;
import com.galnovo.common.bean.ChatV2AudienceParam;
import com.galnovo.main.bean.FastMatchedAnchorInfoBean;

public final class FastMatchTimeoutTask implements Runnable {
    public final FastMatchEnterFragment fragment;

    public FastMatchTimeoutTask(FastMatchEnterFragment fastMatchEnterFragment) {
        this.fragment = fastMatchEnterFragment;
    }

    public final void run() {
        Activity activity = this.fragment.getActivity();
        // A connection flagged by hasConnected before the timer fires leaves the call untouched.
        if (activity != null && true != activity.isFinishing() && true != this.fragment.hasConnected) {
            FastMatchedAnchorInfoBean matchedAnchor = this.fragment.matchedAnchor;
            if (matchedAnchor != null) {
                ChatV2AudienceParam audienceParam = this.fragment.audienceParam;
                CallManager.endCall(matchedAnchor != null ? matchedAnchor.getUid() : null, audienceParam != null ? audienceParam.getRoomId() : null, "0", null);
                CallSignalSender.cancelCall(this.fragment.matchedAnchor != null ? this.fragment.matchedAnchor.getUid() : null, 1, new ReportCallback(this.fragment.matchedAnchor != null ? this.fragment.matchedAnchor.getUid() : null, "action:1", "FastMatch入口，等待时间达到最大。观众向主播发起通话，观众主动取消通话"));
                EventReporter.report(new ActionEvent("01010000000", this.fragment.matchedAnchor != null ? this.fragment.matchedAnchor.getUid() : null, 23));
                this.fragment.resetMatch();
            }
        }
    }
}
