/*
 * Click handler on the audience incoming-call screen. It logs a Firebase event whose name depends
 * on isRobot, tracks an analytics event, then calls onCallDeclined on the call listener if one is
 * set. The Firebase event is skipped when the fragment has no activity, but the other tracking
 * still runs.
 */
package app.anchor;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import analytics.Analytics;
import app.NoDoubleClickListener;

import com.google.firebase.analytics.FirebaseAnalytics;

import org.jetbrains.annotations.Nullable;

public final class FireAnswerClickListener extends NoDoubleClickListener {

    public final AudienceIncomingCallFragment playerFragment;

    public FireAnswerClickListener(AudienceIncomingCallFragment fragment) {
        playerFragment = fragment;
    }

    @Override
    public void onNoDoubleClick(@Nullable View view) {
        FragmentActivity activity = playerFragment.getActivity();
        if (activity != null) {
            FirebaseAnalytics.getInstance(activity).logEvent(playerFragment.isRobot ? "fire_answer_video_rb_call" : "fire_answer_video_call", null);
        }
        Analytics.track("01010260101", 19);
        if (playerFragment.callListener != null) {
            playerFragment.callListener.onCallDeclined();
        }
    }
}
