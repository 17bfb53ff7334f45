/*
 * Audience-side hang-up confirmation. The click shows a simple dialog with the video hang-up tip.
 * Confirming reports a hang-up event for the opposite user only when needReportHangUp is set, then
 * passes the default text to showErrorTip. The report goes out before showErrorTip runs, so it
 * uses the opposite user id as it stands at confirm time.
 */
package app.anchor;

import android.app.Dialog;
import android.view.View;

import app.NoDoubleClickListener;
import app.WordUtil;
import app.res3.ResStrings;
import stats.ReportEvent;
import report.EventReporter;

import com.galnovo.common.utils.DialogUitl;

import org.jetbrains.annotations.Nullable;

public final class HangUpConfirmListener extends NoDoubleClickListener {

    public final AudiencePlayAndPushFragment callFragment;

    public HangUpConfirmListener(AudiencePlayAndPushFragment fragment) {
        callFragment = fragment;
    }

    @Override
    public void onNoDoubleClick(@Nullable View view) {
        DialogUitl.showSimpleDialog(callFragment.getActivity(), WordUtil.getString(ResStrings.chat_hang_up_tip_video), new DialogUitl.SimpleCallback() {
            @Override
            public void onConfirmClick(final Dialog dialog, final String content) {
                if (callFragment.needReportHangUp) {
                    EventReporter.report(new ReportEvent("01010000000", callFragment.mOppositeUserId, 25));
                }
                callFragment.showErrorTip(callFragment.mDefaultText);
            }
        });
    }
}
