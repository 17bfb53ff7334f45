package app.main;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;

import com.alibaba.fastjson.JSON;
import com.galnovo.common.adapter.RefreshAdapter;
import com.galnovo.common.bean.PhotoBean;
import com.galnovo.common.custom.CommonRefreshView;
import com.galnovo.common.http.HttpCallback;
import com.galnovo.main.activity.PhotoDetailActivity;

import java.util.Arrays;
import java.util.List;

import api.FeedApi;
import app.WordUtil;
import app.res2.IdRes;
import app.res2.LayoutRes;
import app.res2.StringRes;

/**
 * My published photos (MyPhotoActivity): a three-column grid paged from Photo.GetMyPhoto, private
 * ones marked with their price; a tap opens the photo in PhotoDetailActivity.
 */
public class AlbumHelper {
    public final Context context;
    public final ViewGroup parent;
    public View contentView;
    public CommonRefreshView refreshView;
    public MediaGridAdapter<PhotoBean> adapter;

    public AlbumHelper(Context context, ViewGroup parent) {
        this.context = context;
        this.parent = parent;
    }

    /** Inflates the list into the parent view. */
    public void addToParent() {
        if (contentView == null) {
            contentView = LayoutInflater.from(context).inflate(LayoutRes.view_my_media_list, parent, false);
            refreshView = contentView.findViewById(IdRes.refreshView);
        }
        if (contentView.getParent() == null && parent != null) {
            parent.addView(contentView);
        }
    }

    /** Sets up the grid; MyPhotoActivity loads it (refreshView.initData()) each time it shows. */
    public void init() {
        adapter = new MediaGridAdapter<>(context, new MediaGridAdapter.Binder<PhotoBean>() {
            @Override
            public String thumb(PhotoBean item) {
                return item.getThumb();
            }

            @Override
            public String caption(PhotoBean item) {
                return item.getIsprivate() == 1
                        ? WordUtil.getString(StringRes.older2_private) + " · " + item.getCoin() : "";
            }
        });
        adapter.cellClickListener = (photo, position, cell) -> {
            Intent intent = new Intent(context, PhotoDetailActivity.class);
            intent.putExtra(PhotoDetailActivity.EXTRA_PHOTO, JSON.toJSONString(photo));
            context.startActivity(intent);
        };
        refreshView.setLayoutManager(new GridLayoutManager(context, 3));
        refreshView.setNoDataText(WordUtil.getString(StringRes.older2_no_media));
        refreshView.setDataHelper(new CommonRefreshView.DataHelper<PhotoBean>() {
            @Override
            public RefreshAdapter<PhotoBean> getAdapter() {
                return adapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                FeedApi.getMyPhotos(p, callback);
            }

            @Override
            public List<PhotoBean> processData(String[] info) {
                return JSON.parseArray(Arrays.toString(info), PhotoBean.class);
            }

            @Override
            public void onRefreshSuccess(List<PhotoBean> list, int listCount) {
            }

            @Override
            public void onRefreshFailure() {
            }

            @Override
            public void onLoadMoreSuccess(List<PhotoBean> loadItemList, int loadItemCount) {
            }

            @Override
            public void onLoadMoreFailure() {
            }
        });
    }
}
