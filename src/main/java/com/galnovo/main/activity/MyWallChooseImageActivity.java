package com.galnovo.main.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.galnovo.common.arch.AbsActivity;
import com.galnovo.common.bean.PhotoBean;
import com.galnovo.common.http.HttpCallback;
import com.galnovo.common.utils.DialogUitl;

import java.util.Arrays;
import java.util.List;

import api.FeedApi;
import app.ToastUtil;
import app.WordUtil;
import app.callback.WallPhotoDeleteDialogListener;
import app.main.MediaGridAdapter;
import app.res2.IdRes;
import app.res2.LayoutRes;
import app.res2.StringRes;

/**
 * Picks one of my published photos for my photo wall (old screen). Extras: "wallAction" (1 replaces
 * the entry "wallOldId", 0 adds). A tap asks for confirmation (WallPhotoDeleteDialogListener), which
 * sends the change; WallChooseImageCallback then opens the wall.
 */
@Deprecated
public class MyWallChooseImageActivity extends AbsActivity {

    public int mAction;
    /** The wall entry the chosen photo replaces (its id). */
    public String mPosition;
    /** The cell tapped last: unclickable while its request runs. */
    public View mActionView;
    public View submitView;
    public MediaGridAdapter<PhotoBean> adapter;
    public View noData;

    @Override
    public int getLayoutId() {
        return LayoutRes.activity_my_wall;
    }

    @Override
    public void main() {
        mAction = getIntent().getIntExtra("wallAction", 0);
        mPosition = getIntent().getStringExtra("wallOldId");
        ((TextView) findViewById(IdRes.title)).setText(WordUtil.getString(StringRes.older2_wall_choose_img));
        noData = findViewById(IdRes.no_data);
        RecyclerView list = findViewById(IdRes.recyclerView);
        list.setLayoutManager(new GridLayoutManager(mContext, 3));
        adapter = new MediaGridAdapter<>(mContext, new MediaGridAdapter.Binder<PhotoBean>() {
            @Override
            public String thumb(PhotoBean item) {
                return item.getThumb();
            }

            @Override
            public String caption(PhotoBean item) {
                return "";
            }
        });
        adapter.cellClickListener = (photo, position, cell) -> {
            mActionView = cell;
            submitView = cell;
            DialogUitl.showSimpleDialog(mContext, WordUtil.getString(StringRes.older2_wall_use_photo_tip),
                    new WallPhotoDeleteDialogListener(this, photo));
        };
        list.setAdapter(adapter);
        FeedApi.getMyPhotos(1, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code != 0) {
                    ToastUtil.show(msg);
                    return;
                }
                List<PhotoBean> photos = JSON.parseArray(Arrays.toString(info), PhotoBean.class);
                adapter.refreshData(photos);
                noData.setVisibility(photos.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }
}
