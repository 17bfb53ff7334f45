package com.galnovo.common.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galnovo.common.adapter.RefreshAdapter;
import com.galnovo.common.http.HttpCallback;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

/**
 * A pull-to-refresh list that pages through a backend list: the DataHelper loads page p
 * (1 on refresh, next page on load more), turns the info items into beans, and is told how
 * each load went. An empty first page shows the no-data view.
 */
public class CommonRefreshView extends FrameLayout {

    public interface DataHelper<T> {
        RefreshAdapter<T> getAdapter();

        void loadData(int p, HttpCallback callback);

        List<T> processData(String[] info);

        void onRefreshSuccess(List<T> list, int listCount);

        void onRefreshFailure();

        void onLoadMoreSuccess(List<T> loadItemList, int loadItemCount);

        void onLoadMoreFailure();
    }

    protected Context mContext;
    public SmartRefreshLayout mSmartRefreshLayout;
    public RecyclerView mRecyclerView;
    private final FrameLayout mEmptyContainer;
    private TextView mNoDataText;
    private DataHelper mDataHelper;
    private int mPage = 1;

    public CommonRefreshView(Context context) {
        this(context, null);
    }

    public CommonRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mSmartRefreshLayout = new SmartRefreshLayout(context);
        mRecyclerView = new RecyclerView(context);
        mRecyclerView.setHasFixedSize(true);
        mSmartRefreshLayout.addView(mRecyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mSmartRefreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mEmptyContainer = new FrameLayout(context);
        mEmptyContainer.setVisibility(View.GONE);
        mNoDataText = new TextView(context);
        mNoDataText.setGravity(Gravity.CENTER);
        mEmptyContainer.addView(mNoDataText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mEmptyContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mSmartRefreshLayout.setOnRefreshListener(layout -> refresh());
        mSmartRefreshLayout.setOnLoadMoreListener(layout -> loadMore());
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        mRecyclerView.setLayoutManager(layoutManager);
    }

    public void setRecyclerViewAdapter(RecyclerView.Adapter<?> adapter) {
        mRecyclerView.setAdapter(adapter);
    }

    public <T> void setDataHelper(DataHelper<T> dataHelper) {
        mDataHelper = dataHelper;
    }

    public void setLoadMoreEnable(boolean enable) {
        mSmartRefreshLayout.setEnableLoadMore(enable);
    }

    public void setNoDataText(String text) {
        mNoDataText.setText(text);
    }

    /** Shows the given layout instead of the plain no-data text when the list is empty. */
    public void setEmptyLayoutId(int layoutId) {
        mEmptyContainer.removeAllViews();
        View empty = LayoutInflater.from(mContext).inflate(layoutId, mEmptyContainer, false);
        mEmptyContainer.addView(empty);
        mNoDataText = empty instanceof TextView ? (TextView) empty : new TextView(mContext);
    }

    /** Loads the first page. */
    public void initData() {
        refresh();
    }

    @SuppressWarnings("unchecked")
    private void refresh() {
        if (mDataHelper == null) return;
        RefreshAdapter adapter = mDataHelper.getAdapter();
        if (adapter != null && mRecyclerView.getAdapter() != adapter) mRecyclerView.setAdapter(adapter);
        mPage = 1;
        mDataHelper.loadData(mPage, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                mSmartRefreshLayout.finishRefresh(code == 0);
                if (mDataHelper == null) return;
                if (code != 0) {
                    mDataHelper.onRefreshFailure();
                    return;
                }
                List list = mDataHelper.processData(info);
                RefreshAdapter a = mDataHelper.getAdapter();
                if (a != null) a.refreshData(list);
                int count = list == null ? 0 : list.size();
                mEmptyContainer.setVisibility(count == 0 ? View.VISIBLE : View.GONE);
                mSmartRefreshLayout.setNoMoreData(count == 0);
                mDataHelper.onRefreshSuccess(list, count);
            }

            @Override
            public void onError() {
                mSmartRefreshLayout.finishRefresh(false);
                if (mDataHelper != null) mDataHelper.onRefreshFailure();
            }
        });
    }

    @SuppressWarnings("unchecked")
    private void loadMore() {
        if (mDataHelper == null) return;
        final int page = mPage + 1;
        mDataHelper.loadData(page, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (mDataHelper == null) return;
                if (code != 0) {
                    mSmartRefreshLayout.finishLoadMore(false);
                    mDataHelper.onLoadMoreFailure();
                    return;
                }
                List list = mDataHelper.processData(info);
                int count = list == null ? 0 : list.size();
                if (count > 0) {
                    mPage = page;
                    RefreshAdapter a = mDataHelper.getAdapter();
                    if (a != null) a.insertList(list);
                    mSmartRefreshLayout.finishLoadMore();
                } else {
                    mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
                }
                mDataHelper.onLoadMoreSuccess(list, count);
            }

            @Override
            public void onError() {
                mSmartRefreshLayout.finishLoadMore(false);
                if (mDataHelper != null) mDataHelper.onLoadMoreFailure();
            }
        });
    }
}
