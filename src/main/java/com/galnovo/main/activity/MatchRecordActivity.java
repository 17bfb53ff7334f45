/*
 * Builds the match-record screen from two horizontal lists: a top strip of records and a bottom
 * list paged by PagerLayoutManager. main wires the views, adapters and listeners, then starts a
 * VIP check and a load of the record list, and both callbacks receive this activity.
 * onRecordSelected keeps the two lists in step by jumping the bottom list to the chosen position
 * and remembering it in selectedPosition.
 */
package com.galnovo.main.activity;

import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import api.FeedApi;
import app.chat.ChatCallManager;
import app.dialog.ReportDialog;
import app.res2.IdRes;
import app.res2.LayoutRes;
import app.callback.MatchRecordCallback;
import app.callback.MatchRecordClickListener;
import app.callback.MatchRecordLoadCallback;
import app.callback.MatchRecordScrollListener;
import app.callback.MultiClickListener;
import permission.ProcessResultUtil;

import com.galnovo.common.arch.AbsActivity;
import com.galnovo.common.http.CommonHttpUtil;
import com.galnovo.main.adapter.MatchRecordAdapter;
import com.galnovo.main.adapter.MatchRecordBottomAdapter;
import com.galnovo.main.bean.MatchRecordBean;
import com.yc.pagerlib.recycler.PagerLayoutManager;

/**
 * 匹配记录界面
 */

public class MatchRecordActivity extends AbsActivity implements MatchRecordAdapter.OnRecordSelectListener, MatchRecordBottomAdapter.OnItemSelectListener {


    public static final int defaultValue = 0;

    public ImageView backImage;

    public RecyclerView topRecyclerView;
    public RecyclerView bottomRecyclerView;
    public MatchRecordAdapter topAdapter;
    public MatchRecordBottomAdapter bottomAdapter;
    public ReportDialog dialogHelper;
    public boolean needVip;
    public ChatCallManager pageHelper;
    /**
     * Last position passed to onRecordSelected. It starts at 0, which matches the bottom list's
     * first page before any selection.
     */
    public int selectedPosition = 0;

    public ProcessResultUtil presenter;
    public boolean isLoading;
    public boolean isProcessing;
    @Override
    public int getLayoutId() {
        return LayoutRes.activity_match_record;
    }


    @Override
    public boolean isStatusBarWhite() {
        return true;
    }

    @Override
    public void main() {
        super.main();
        // Created before any view is bound. It is given this activity.
        presenter = new ProcessResultUtil(this);
        backImage = findViewById(IdRes.iv_mr_back);
        topRecyclerView = findViewById(IdRes.rv_record_top);
        bottomRecyclerView = findViewById(IdRes.rv_record_bottom);

        backImage.setOnClickListener(new MultiClickListener(this));

        // The top strip scrolls horizontally and is not reversed, so position 0 is the leftmost
        // record.
        topRecyclerView.setLayoutManager(new LinearLayoutManager(mContext,LinearLayoutManager.HORIZONTAL, false));
        topAdapter = new MatchRecordAdapter(mContext);
        // The click listener gets this activity and the value 0, so it can reach the adapters and
        // fields above.
        topAdapter.onItemClickListener = new MatchRecordClickListener(this, 0);
        topRecyclerView.setAdapter(topAdapter);

        // The bottom list scrolls horizontally like the top strip, but a pager layout manager
        // pages it, so it can be driven by position from onRecordSelected.
        PagerLayoutManager pagerLayoutManager = new PagerLayoutManager(mContext, LinearLayoutManager.HORIZONTAL);
        bottomRecyclerView.setLayoutManager(pagerLayoutManager);
        bottomAdapter = new MatchRecordBottomAdapter(mContext);
        bottomAdapter.onItemSelectListener = this;
        bottomRecyclerView.setAdapter(bottomAdapter);
        // The scroll listener also holds this activity, so scrolling the bottom list can reach the
        // same state as a selection in the top strip.
        bottomRecyclerView.addOnScrollListener(new MatchRecordScrollListener(MatchRecordActivity.this));


        // Both requests are started only after every view and adapter above exists, because their
        // callbacks hold this activity and may use them when the responses arrive.
        CommonHttpUtil.checkNeedVip(3, new MatchRecordCallback(this));
        FeedApi.getMatchRecordList(new MatchRecordLoadCallback(this,false));
    }

    @Override
    public void onRecordSelected(MatchRecordBean.MatchUserBean bean, int position) {
        // scrollToPosition jumps straight to the item without a smooth scroll. The index is then
        // stored, so for example choosing position 3 leaves selectedPosition at 3.
        bottomRecyclerView.scrollToPosition(position);
        selectedPosition = position;
    }

}
