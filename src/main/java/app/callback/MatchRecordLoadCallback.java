/*
 * Loads the match records into the activity's two paired lists. The "items" array of a code 0
 * response replaces the data of both the top and the bottom adapter, so both hold the same users.
 * When refresh is set, the selected position also steps back by one (0 stays 0), and both lists
 * scroll to it. Both lists are hidden when the array is missing or empty. Any other code shows the
 * server message as a toast.
 */
package app.callback;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.galnovo.common.http.NoArrayDataHttpCallback;
import com.galnovo.main.activity.MatchRecordActivity;
import com.galnovo.main.adapter.MatchRecordAdapter;
import com.galnovo.main.adapter.MatchRecordBottomAdapter;
import com.galnovo.main.bean.MatchRecordBean;
import app.ToastUtil;

import java.util.List;

public class MatchRecordLoadCallback extends NoArrayDataHttpCallback {
    public final MatchRecordActivity activity;
    public final boolean refresh;

    @Override
    public void onSuccess(int code, String msg, String info) {
        // Nothing is touched once the activity is finishing.
        if (activity.isFinishing())
            return;

        if (code == 0) {
            List<MatchRecordBean.MatchUserBean> userList = JSON.parseArray(JSON.parseObject(info).getString("items"), MatchRecordBean.MatchUserBean.class);
            // A null list hides both lists and leaves the old adapter data in place.
            if (userList == null) {
                activity.bottomRecyclerView.setVisibility(View.GONE);
                activity.topRecyclerView.setVisibility(View.GONE);
                return;
            }
            if (refresh) {
                MatchRecordActivity matchRecordActivity = activity;
                // Refresh moves the selection one step back: 3 becomes 2, 0 stays 0, and a
                // negative value is left as it is.
                if (activity.selectedPosition > 0) {
                    matchRecordActivity.selectedPosition -= 1;
                } else if (activity.selectedPosition == 0) {
                    matchRecordActivity.selectedPosition = 0;
                }
                MatchRecordAdapter adapter = activity.topAdapter;
                int position = matchRecordActivity.selectedPosition;
                // The selection is copied to the top adapter before notifying, so the redraw uses
                // the new value.
                adapter.data.clear();
                adapter.data.addAll(userList);
                adapter.selectedPosition = position;
                adapter.notifyDataSetChanged();
                MatchRecordBottomAdapter topAdapter = activity.bottomAdapter;
                topAdapter.data.clear();
                topAdapter.data.addAll(userList);
                topAdapter.notifyDataSetChanged();
                // Both lists scroll to the same index so the top and bottom lists stay lined up.
                activity.topRecyclerView.scrollToPosition(matchRecordActivity.selectedPosition);
                activity.bottomRecyclerView.scrollToPosition(matchRecordActivity.selectedPosition);
            } else {
                // Without refresh, the selection index is left unchanged on both the activity and
                // the top adapter.
                MatchRecordAdapter adapter = activity.topAdapter;
                adapter.data.clear();
                adapter.data.addAll(userList);
                adapter.notifyDataSetChanged();
                MatchRecordBottomAdapter topAdapter = activity.bottomAdapter;
                topAdapter.data.clear();
                topAdapter.data.addAll(userList);
                topAdapter.notifyDataSetChanged();
            }
            // Visibility follows the new size: with 0 users both lists are hidden.
            if (userList.size() > 0) {
                activity.bottomRecyclerView.setVisibility(View.VISIBLE);
                activity.topRecyclerView.setVisibility(View.VISIBLE);
            } else {
                activity.bottomRecyclerView.setVisibility(View.GONE);
                activity.topRecyclerView.setVisibility(View.GONE);
            }
        } else {
            ToastUtil.show(msg);
        }
    }

    public MatchRecordLoadCallback(MatchRecordActivity activity, boolean refresh) {
        this.activity = activity;
        this.refresh = refresh;
    }
}
