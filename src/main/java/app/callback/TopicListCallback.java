/*
 * Loads topics for the topic picker. On success, it replaces the activity's topics with the parsed
 * "list" array and refreshes the adapter. When the request ends, it closes the pull-to-refresh
 * indicator.
 */
package app.callback;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galnovo.common.http.NoArrayDataHttpCallback;
import com.galnovo.main.activity.ChoiceTopicActivity;
import com.galnovo.main.bean.TopicBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

import org.jetbrains.annotations.Nullable;

import app.res2.IdRes;

public final class TopicListCallback extends NoArrayDataHttpCallback {
    public final ChoiceTopicActivity activity;

    public TopicListCallback(ChoiceTopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        super.onFinish();
        // The delay is 300 minus the time since opening, clamped to 0..300: opened 120 ms ago
        // gives 180, and opened 500 ms ago gives 0.
        SmartRefreshLayout mRefreshLayout = (SmartRefreshLayout) activity.findCachedViewById(IdRes.refreshView);
        // finish the refresh no later than 300 ms after it was opened
        mRefreshLayout.finishRefresh(Math.min(Math.max(0, 300 - (int) (System.currentTimeMillis() - mRefreshLayout.getLastOpenTime())), 300), true);
    }

    @Override
    public void onSuccess(int code, @Nullable String msg, @Nullable String info) {
        if (activity.isFinishing()) return;
        if (code == 0) {
            JSONObject object = JSON.parseObject(info);
            List<TopicBean> topics = JSON.parseArray(object.getString("list"), TopicBean.class);
            // Clearing first makes each successful load replace the previous topics instead of
            // appending to them.
            activity.getTopics().clear();
            this.activity.getTopics().addAll(topics);
            RecyclerView.Adapter adapter = this.activity.getTopicAdapter();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }
}
