package app.main;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.galnovo.common.adapter.RefreshAdapter;
import com.galnovo.common.custom.CommonRefreshView;
import com.galnovo.common.http.HttpCallback;
import com.galnovo.common.http.HttpClient;
import com.galnovo.common.http.NoArrayDataHttpCallback;
import com.galnovo.main.bean.FeedInfo;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import api.FeedApi;
import app.WordUtil;
import app.config.CommonAppConfig;
import app.res2.StringRes;

/**
 * A user's dynamics (stories), newest first, in a pull-to-refresh list placed in a parent view:
 * the signed-in user's own ones (Tweet.my) or another user's published ones (Tweet.zone). The
 * list is padded by paddingTop / paddingBottom pixels (room for bars over it).
 */
public class LiveRoomFragment implements CommonRefreshView.DataHelper<FeedInfo> {
    public final Context context;
    public final ViewGroup parent;
    public final String toUid;
    public final int paddingTop;
    public final int paddingBottom;
    /** True until the first page has been asked for. */
    public boolean firstLoad = true;
    public CommonRefreshView refreshView;
    public DynamicAdapter adapter;

    public LiveRoomFragment(Context context, ViewGroup parent, String toUid, int paddingTop, int paddingBottom) {
        this.context = context;
        this.parent = parent;
        this.toUid = toUid;
        this.paddingTop = paddingTop;
        this.paddingBottom = paddingBottom;
    }

    /** Creates the list view and puts it into the parent. */
    public void addToParent() {
        if (refreshView == null) {
            refreshView = new CommonRefreshView(context);
        }
        if (refreshView.getParent() == null) {
            parent.addView(refreshView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /** Sets the list up; the first page loads on refreshView.initData(). */
    public void init() {
        adapter = new DynamicAdapter(context);
        refreshView.mRecyclerView.setPadding(0, paddingTop, 0, paddingBottom);
        refreshView.mRecyclerView.setClipToPadding(false);
        refreshView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        refreshView.setRecyclerViewAdapter(adapter);
        refreshView.setNoDataText(WordUtil.getString(StringRes.older1_no_dynamic));
        refreshView.setDataHelper(this);
    }

    private boolean isSelf() {
        return TextUtils.equals(toUid, CommonAppConfig.getInstance().getUid());
    }

    @Override
    public RefreshAdapter<FeedInfo> getAdapter() {
        return adapter;
    }

    /** Loads page p and hands its stories on as list items. */
    @Override
    public void loadData(int p, final HttpCallback callback) {
        NoArrayDataHttpCallback pageCallback = new NoArrayDataHttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String data) {
                String[] items = new String[0];
                if (code == 0 && data != null) {
                    JSONArray tweets = JSON.parseObject(data).getJSONArray("tweets");
                    if (tweets != null) {
                        items = new String[tweets.size()];
                        for (int i = 0; i < items.length; i++) {
                            items[i] = tweets.getJSONObject(i).toJSONString();
                        }
                    }
                }
                callback.onSuccess(code, msg, items);
            }

            @Override
            public void onError() {
                callback.onError();
            }
        };
        if (isSelf()) {
            FeedApi.getFeedList(p, pageCallback);
        } else {
            HttpClient.getInstance().signedGetNoArrayData("Tweet.zone", "getUserDynamics")
                    .params("anchor_id", toUid)
                    .params("p", p)
                    .execute(pageCallback);
        }
    }

    @Override
    public List<FeedInfo> processData(String[] info) {
        return JSON.parseArray(Arrays.toString(info), FeedInfo.class);
    }

    @Override
    public void onRefreshSuccess(List<FeedInfo> list, int listCount) {
    }

    @Override
    public void onRefreshFailure() {
    }

    @Override
    public void onLoadMoreSuccess(List<FeedInfo> loadItemList, int loadItemCount) {
    }

    @Override
    public void onLoadMoreFailure() {
    }

    /** One row per story: its text (or its kind when it has none), its date and its counts. */
    public static class DynamicAdapter extends RefreshAdapter<FeedInfo> {
        public DynamicAdapter(Context context) {
            super(context);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LinearLayout row = new LinearLayout(parent.getContext());
            row.setOrientation(LinearLayout.VERTICAL);
            int pad = Math.round(12 * parent.getResources().getDisplayMetrics().density);
            row.setPadding(pad, pad, pad, pad);
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            TextView content = new TextView(parent.getContext());
            content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            content.setTextColor(0xFF222222);
            row.addView(content);
            TextView meta = new TextView(parent.getContext());
            meta.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            meta.setTextColor(0xFF999999);
            row.addView(meta);
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            FeedInfo feed = mList.get(position);
            LinearLayout row = (LinearLayout) holder.itemView;
            TextView content = (TextView) row.getChildAt(0);
            TextView meta = (TextView) row.getChildAt(1);
            String text = feed.getContent();
            if (TextUtils.isEmpty(text)) {
                text = !feed.getVideos().isEmpty() ? WordUtil.getString(StringRes.older1_video)
                        : "[" + feed.getImages().size() + "]";
            }
            content.setText(text);
            String date = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date(feed.getAddtime() * 1000L));
            meta.setText(date + "  ♥ " + feed.getLike_num() + "  💬 " + feed.getReview_num());
        }
    }
}
