package com.galnovo.video.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galnovo.common.arch.AbsActivity;
import com.galnovo.video.bean.VideoChooseBean;

import java.util.List;

import adapter.VideoChooseAdapter;
import app.WordUtil;
import app.res2.IdRes;
import app.res2.LayoutRes;
import app.res2.StringRes;
import listener.ItemClickListener;
import listener.PermissionCallback;
import presenter.LocalVideoPresenter;

/**
 * The device's videos to publish one to my videos (opened from MyVideoActivity): a tap opens the
 * publish screen with it and closes this one.
 */
public class LocalVideoChooseActivity extends AbsActivity implements ItemClickListener {
    public LocalVideoPresenter presenter;
    public RecyclerView videoList;
    public View noData;

    @Override
    public int getLayoutId() {
        return LayoutRes.activity_my_wall;
    }

    @Override
    public void main() {
        ((TextView) findViewById(IdRes.title)).setText(WordUtil.getString(StringRes.video_local));
        noData = findViewById(IdRes.no_data);
        videoList = findViewById(IdRes.recyclerView);
        videoList.setLayoutManager(new GridLayoutManager(mContext, 4));
        presenter = new LocalVideoPresenter();
        presenter.loadLocalVideos(new PermissionCallback() {
            @Override
            @SuppressWarnings("unchecked")
            public void onResult(Object result) {
                List<VideoChooseBean> videos = (List<VideoChooseBean>) result;
                if (videos == null || videos.isEmpty()) {
                    if (noData != null) {
                        noData.setVisibility(View.VISIBLE);
                    }
                    return;
                }
                if (videoList != null) {
                    VideoChooseAdapter adapter = new VideoChooseAdapter(mContext, videos);
                    adapter.itemClickListener = LocalVideoChooseActivity.this;
                    videoList.setAdapter(adapter);
                }
            }
        });
    }

    @Override
    public void onItemClick(Object bean, int position) {
        VideoChooseBean video = (VideoChooseBean) bean;
        VideoPublishActivity.forward(mContext, video.getVideoPath(), 3, 0);
        finish();
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            presenter.release();
        }
        presenter = null;
        videoList = null;
        noData = null;
        super.onDestroy();
    }
}
