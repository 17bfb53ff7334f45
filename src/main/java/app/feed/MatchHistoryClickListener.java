/*
 * Debounced click on the history button. It reports a ClickSPM event with button_name history,
 * then opens MatchRecordActivity from the prepare fragment.
 */
package app.feed;

import android.content.Intent;
import android.view.View;

import app.NoDoubleClickListener;
import report.EventReporter;
import stats.SpmClickEvent;
import com.galnovo.main.activity.MatchRecordActivity;

import org.jetbrains.annotations.Nullable;

public final class MatchHistoryClickListener extends NoDoubleClickListener {
    public final MatchPrepareFragment host;

    public MatchHistoryClickListener(MatchPrepareFragment matchPrepareFragment) {
        this.host = matchPrepareFragment;
    }

    @Override // app.NoDoubleClickListener
    public void onNoDoubleClick(@Nullable View view) {
        SpmClickEvent spmClickEvent = new SpmClickEvent("01010320101", null);
        spmClickEvent.biz_action = "ClickSPM";
        spmClickEvent.data.put("button_name", "history");
        EventReporter.report(spmClickEvent);
        // The intent uses the host's activity as its context and is started through the fragment
        // itself.
        this.host.startActivity(new Intent(this.host.getActivity(), MatchRecordActivity.class));
    }
}
