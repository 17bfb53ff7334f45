/*
 * Click handler in TransparentDialogActivity that reports a PageStatEvent with the audience id
 * from matchParam, then rejects the call through rejectCall and finishes the activity.
 * EdithProgressTimer does the same reject and finish when time runs out.
 */
package app.callback;

import android.view.View;

import app.NoDoubleClickListener;

import com.galnovo.main.activity.TransparentDialogActivity;

import report.EventReporter;
import stats.PageStatEvent;

import org.jetbrains.annotations.Nullable;

public final class TransparentDialogClickListener extends NoDoubleClickListener {

    public final TransparentDialogActivity activity;

    public TransparentDialogClickListener(TransparentDialogActivity transparentDialogActivity) {
        this.activity = transparentDialogActivity;
    }

    @Override
    public void onNoDoubleClick(@Nullable View view) {
        TransparentDialogActivity transparentDialogActivity = this.activity;
        // The audience id is null when matchParam is missing; the event is still sent before the
        // rejection.
        EventReporter.report(new PageStatEvent("01010110702", transparentDialogActivity.matchParam != null ? transparentDialogActivity.matchParam.getAudienceId() : null, 13));
        TransparentDialogActivity.rejectCall(transparentDialogActivity);
        transparentDialogActivity.finish();
    }
}
