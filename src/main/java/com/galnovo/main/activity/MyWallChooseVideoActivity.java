package com.galnovo.main.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.galnovo.common.arch.AbsActivity;
import com.galnovo.common.bean.VideoBean;
import com.galnovo.common.http.HttpCallback;
import com.galnovo.common.utils.DialogUitl;

import java.util.Arrays;
import java.util.List;

import api.FeedApi;
import app.ToastUtil;
import app.WordUtil;
import app.callback.DeleteVideoDialogListener;
import app.main.MediaGridAdapter;
import app.res2.IdRes;
import app.res2.LayoutRes;
import app.res2.StringRes;

/**
 * Picks one of my published videos for my photo wall (old screen). Extras: "wallAction" (1 replaces
 * the entry "wallOldId", 0 adds). A tap asks for confirmation (DeleteVideoDialogListener), which
 * calls confirmVideo; on success the wall opens.
 */
@Deprecated
public class MyWallChooseVideoActivity extends AbsActivity {

    public int mAction;
    public String mOldId;
    public MediaGridAdapter<VideoBean> adapter;
    public View noData;

    @Override
    public int getLayoutId() {
        return LayoutRes.activity_my_wall;
    }

    @Override
    public void main() {
        mAction = getIntent().getIntExtra("wallAction", 0);
        mOldId = getIntent().getStringExtra("wallOldId");
        ((TextView) findViewById(IdRes.title)).setText(WordUtil.getString(StringRes.older2_wall_choose_video));
        noData = findViewById(IdRes.no_data);
        RecyclerView list = findViewById(IdRes.recyclerView);
        list.setLayoutManager(new GridLayoutManager(mContext, 3));
        adapter = new MediaGridAdapter<>(mContext, new MediaGridAdapter.Binder<VideoBean>() {
            @Override
            public String thumb(VideoBean item) {
                return item.getThumb();
            }

            @Override
            public String caption(VideoBean item) {
                return item.getTitle();
            }
        });
        adapter.cellClickListener = (video, position, cell) -> DialogUitl.showSimpleDialog(mContext,
                WordUtil.getString(StringRes.older2_wall_use_video_tip), new DeleteVideoDialogListener(this, video));
        list.setAdapter(adapter);
        FeedApi.getMyVideos(1, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code != 0) {
                    ToastUtil.show(msg);
                    return;
                }
                List<VideoBean> videos = JSON.parseArray(Arrays.toString(info), VideoBean.class);
                adapter.refreshData(videos);
                noData.setVisibility(videos.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }

    /** Puts my video videoId on the wall (replacing mOldId when mAction is 1), then opens the wall. */
    public void confirmVideo(String videoId) {
        FeedApi.updateWall(mAction, 1, mOldId, videoId, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    startActivity(new Intent(mContext, MyWallActivity.class));
                }
                ToastUtil.show(msg);
            }
        });
    }
}
