/*
 * Keeps the selected match record in step with scrolling. When the watched list comes to rest, its
 * first visible item becomes the selected position on the activity and on the top adapter. The top
 * list then scrolls to that item.
 */
package app.callback;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galnovo.main.activity.MatchRecordActivity;
import com.galnovo.main.adapter.MatchRecordAdapter;
import com.yc.pagerlib.recycler.PagerLayoutManager;

public class MatchRecordScrollListener extends RecyclerView.OnScrollListener {
    public final MatchRecordActivity activity;

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // State 0 is RecyclerView.SCROLL_STATE_IDLE, so this runs once each time a scroll settles,
        // not on every frame.
        if (newState == 0) {
            // The layout manager must be a PagerLayoutManager, or the cast throws.
            // findFirstVisibleItemPosition comes from LinearLayoutManager, which
            // PagerLayoutManager extends.
            LinearLayoutManager layoutManager = (PagerLayoutManager) recyclerView.getLayoutManager();
            if (layoutManager != null) {
                int position = layoutManager.findFirstVisibleItemPosition();
                activity.selectedPosition = position;
                MatchRecordAdapter adapter = activity.topAdapter;
                adapter.selectedPosition = position;
                adapter.notifyDataSetChanged();
                activity.topRecyclerView.scrollToPosition(position);
            }
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
    }

    public MatchRecordScrollListener(MatchRecordActivity activity) {
        this.activity = activity;
    }
}
