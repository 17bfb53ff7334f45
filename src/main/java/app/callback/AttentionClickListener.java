/*
 * Debounced click handler on a user home screen that sends a setAttention request for the shown
 * user, handled by FollowCallback, and reports an analytics event.
 */
package app.callback;

import android.view.View;

import com.galnovo.common.http.CommonHttpUtil;
import com.galnovo.main.activity.UserHomeActivityV3;

import org.jetbrains.annotations.Nullable;

import app.NoDoubleClickListener;
import stats.ReportEvent;
import report.EventReporter;

public final class AttentionClickListener extends NoDoubleClickListener {
    public final UserHomeActivityV3 activity;

    public AttentionClickListener(UserHomeActivityV3 activity) {
        this.activity = activity;
    }

    @Override
    public void onNoDoubleClick(@Nullable View v) {
        // Both calls read targetUid at click time, so the request and the report name the same
        // user.
        CommonHttpUtil.setAttention(activity.targetUid, new FollowCallback(activity));
        EventReporter.report(new ReportEvent("01010070503", activity.targetUid, 17));
    }
}
