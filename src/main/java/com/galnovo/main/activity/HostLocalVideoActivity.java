/*
 * Lets the user pick a local video for host verification from a four-column vertical grid. main
 * builds the grid, then asks LocalVideoPresenter to load the videos. The callback either reveals
 * the no-data view or installs a VideoChooseAdapter whose clicks come back to this activity. A
 * click sends the chosen path, plus every extra this activity received, to HostVerifyActivity and
 * closes this screen.
 */
package com.galnovo.main.activity;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galnovo.common.arch.AbsActivity;
import com.galnovo.common.custom.ItemDecoration;
import com.galnovo.video.bean.VideoChooseBean;

import app.WordUtil;
import app.resources.IdRes;
import app.resources.LayoutRes;
import app.resources.StringIds;

import adapter.VideoChooseAdapter;

import java.util.List;

import presenter.LocalVideoPresenter;

import listener.ItemClickListener;
import listener.PermissionCallback;

public class HostLocalVideoActivity extends AbsActivity implements ItemClickListener {

    public LocalVideoPresenter mPresenter;
    public RecyclerView mVideoList;
    public View mNoData;

    @Override
    public int getLayoutId() {
        return LayoutRes.activity_video_choose;
    }

    @Override
    public boolean isStatusBarWhite() {
        return true;
    }

    @Override
    public void main() {
        setTitle(WordUtil.getString(StringIds.video_local));
        // These extras are read but their values are not used here.
        getIntent().getLongExtra("videoDuration", 15000L);
        getIntent().getIntExtra("hostSelectLocalVideo", 0);
        mNoData = findViewById(IdRes.no_data);
        mVideoList = findViewById(IdRes.recyclerView);
        mVideoList.setHasFixedSize(true);
        // The span count works out to 3 + 1 = 4, so each row holds four videos.
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 3 + 1, RecyclerView.VERTICAL, false);
        mVideoList.setLayoutManager(layoutManager);
        ItemDecoration decoration = new ItemDecoration(mContext, 0, 3, 3);
        decoration.setOnlySetItemOffsetsButNoDraw(true);
        mVideoList.addItemDecoration(decoration);
        mPresenter = new LocalVideoPresenter();
        mPresenter.loadLocalVideos(new PermissionCallback() {
            @Override
            public void onResult(Object result) {
                List<VideoChooseBean> videoList = (List<VideoChooseBean>) result;
                // A null or empty result shows the no-data view and leaves the list without an
                // adapter.
                if (videoList == null || videoList.size() == 0) {
                    if (mNoData != null && mNoData.getVisibility() != View.VISIBLE) {
                        mNoData.setVisibility(View.VISIBLE);
                    }
                    return;
                }
                // This null check covers the case where onDestroy has already cleared the field
                // before the result arrives.
                if (mVideoList != null) {
                    VideoChooseAdapter adapter = new VideoChooseAdapter(mContext, videoList);
                    adapter.itemClickListener = (ItemClickListener) HostLocalVideoActivity.this;
                    mVideoList.setAdapter(adapter);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // The presenter is released before its reference is dropped, and the views are nulled so
        // the load callback's null checks skip work if it runs later.
        if (mPresenter != null) {
            mPresenter.release();
        }
        mPresenter = null;
        mVideoList = null;
        mNoData = null;
        super.onDestroy();
    }

    @Override
    public void onItemClick(Object bean, int position) {
        VideoChooseBean videoChooseBean = (VideoChooseBean) bean;
        Intent intent = new Intent(mContext, HostVerifyActivity.class);
        intent.putExtra("isHostVideoPath", videoChooseBean.getVideoPath());
        // The incoming extras, such as videoDuration, are merged in after the path, so an incoming
        // isHostVideoPath key would overwrite the chosen path.
        if(getIntent().getExtras()!=null){
            intent.putExtras(getIntent().getExtras());
        }
        mContext.startActivity(intent);
        // Finishing takes this picker off the back stack, so going back from verification skips
        // it.
        finish();
    }
}
