/*
 * Reporter for a call started by the anchor from IncomingCallFragment. Every result is reported as
 * a success or failed event for the fragment's uid. On failure it also shows a connection-failed
 * toast and tracks the failure, passing an empty string when roomId is null. It then calls the
 * listener's onCallStart if a listener is set.
 */
package app.anchor;

import app.ToastUtil;
import app.res3.ResStrings;
import live.LiveAnalyticsTracker;
import app.message.Reporter;
import stats.ReportEvent;
import report.EventReporter;

import com.galnovo.common.http.CommonHttpUtil;

public final class CallStartCallback implements Reporter {

    public final IncomingCallFragment anchorFragment;

    public CallStartCallback(IncomingCallFragment fragment) {
        anchorFragment = fragment;
    }

    @Override
    public final void report(final boolean success) {
        EventReporter.report(new ReportEvent("01010000000", anchorFragment.uid, success ? "success" : "failed", "im",
                "action:0", "通过1v1入口，主播向观众发起通话", 9));
        if (!success) {
            ToastUtil.showRes(ResStrings.connection_failed);
            String id = anchorFragment.uid;
            String rid = anchorFragment.roomId;
            LiveAnalyticsTracker.trackCallFailed(id, rid == null ? "" : rid, CommonHttpUtil.NO_CALLBACK);
            CallRingFragment.CallEventListener callListener = anchorFragment.callListener;
            if (callListener != null) {
                callListener.onCallStart();
            }
        }
    }
}
