/*
 * Reacts to a tap on a user in the match record list. It scrolls the bottom RecyclerView to that
 * position and records it as selectedPosition.
 */
package app.callback;

import com.galnovo.main.activity.MatchRecordActivity;
import com.galnovo.main.adapter.MatchRecordAdapter;
import com.galnovo.main.bean.MatchRecordBean;

import app.dialog2.MatchDeleteDialog;

public final class MatchRecordClickListener implements MatchRecordAdapter.OnUserClickListener, MatchDeleteDialog.MatchDeleteListener {
    public final MatchRecordActivity activity;

    public MatchRecordClickListener(MatchRecordActivity activity, int i) {
        this.activity = activity;
    }

    @Override
    public void onUserClick(MatchRecordBean.MatchUserBean data, int position) {
        this.activity.bottomRecyclerView.scrollToPosition(position);
        this.activity.selectedPosition = position;
    }
}
