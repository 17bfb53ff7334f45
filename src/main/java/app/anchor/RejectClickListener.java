/*
 * Click handler that calls onCallAnswered on the IncomingCallFragment's call listener. The
 * listener is read into a local once, so the null check and the call use the same object.
 */
package app.anchor;

import android.view.View;

import app.NoDoubleClickListener;

import org.jetbrains.annotations.Nullable;

public final class RejectClickListener extends NoDoubleClickListener {

    public final IncomingCallFragment anchorFragment;

    public RejectClickListener(IncomingCallFragment fragment) {
        anchorFragment = fragment;
    }

    @Override
    public void onNoDoubleClick(@Nullable View view) {
        CallRingFragment.CallEventListener callListener = anchorFragment.callListener;
        if (callListener != null) {
            callListener.onCallAnswered();
        }
    }
}
