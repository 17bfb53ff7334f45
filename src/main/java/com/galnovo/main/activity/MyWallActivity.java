package com.galnovo.main.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.galnovo.common.arch.AbsActivity;
import com.galnovo.common.http.HttpCallback;
import com.galnovo.main.bean.WallBean;

import java.util.Arrays;
import java.util.List;

import api.FeedApi;
import app.ToastUtil;
import app.WordUtil;
import app.main.MediaGridAdapter;
import app.res2.IdRes;
import app.res2.LayoutRes;
import app.res2.StringRes;

/**
 * My photo wall (old screen): the cover and the photos and videos on my wall, loaded again each
 * time the screen shows; a tap opens the entry in MyWallDetailActivity.
 */
@Deprecated
public class MyWallActivity extends AbsActivity {

    public MediaGridAdapter<WallBean> adapter;
    public View noData;

    @Override
    public int getLayoutId() {
        return LayoutRes.activity_my_wall;
    }

    @Override
    public void main() {
        ((TextView) findViewById(IdRes.title)).setText(WordUtil.getString(StringRes.older2_my_wall));
        noData = findViewById(IdRes.no_data);
        RecyclerView list = findViewById(IdRes.recyclerView);
        list.setLayoutManager(new GridLayoutManager(mContext, 3));
        adapter = new MediaGridAdapter<>(mContext, new MediaGridAdapter.Binder<WallBean>() {
            @Override
            public String thumb(WallBean item) {
                return item.getThumb();
            }

            @Override
            public String caption(WallBean item) {
                return item.isVideo() ? WordUtil.getString(StringRes.older2_video) : "";
            }
        });
        adapter.cellClickListener = (wall, position, cell) -> {
            Intent intent = new Intent(mContext, MyWallDetailActivity.class);
            intent.putExtra("wallBean", wall);
            intent.putExtra("wallImageSize", adapter.mList.size());
            intent.putExtra("wallIsVideo", wall.isVideo());
            startActivity(intent);
        };
        list.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        FeedApi.getMyWall(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code != 0) {
                    ToastUtil.show(msg);
                    return;
                }
                List<WallBean> walls = JSON.parseArray(Arrays.toString(info), WallBean.class);
                adapter.refreshData(walls);
                noData.setVisibility(walls.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }
}
