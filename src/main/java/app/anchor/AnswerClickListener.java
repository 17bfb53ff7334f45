/*
 * Click handler on IncomingCallFragment that first tracks an analytics event and then calls
 * onCallDeclined on the fragment's call listener. The tracking runs even when no listener is set.
 */
package app.anchor;

import android.view.View;

import analytics.Analytics;
import app.NoDoubleClickListener;

import org.jetbrains.annotations.Nullable;

public final class AnswerClickListener extends NoDoubleClickListener {

    public final IncomingCallFragment anchorFragment;

    public AnswerClickListener(IncomingCallFragment fragment) {
        anchorFragment = fragment;
    }

    @Override
    public void onNoDoubleClick(@Nullable View view) {
        Analytics.track("01010260101", 19);
        CallRingFragment.CallEventListener callListener = anchorFragment.callListener;
        if (callListener != null) {
            callListener.onCallDeclined();
        }
    }
}
