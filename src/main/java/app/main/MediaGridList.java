package app.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;

import com.alibaba.fastjson.JSON;
import com.galnovo.common.adapter.RefreshAdapter;
import com.galnovo.common.custom.CommonRefreshView;
import com.galnovo.common.http.HttpCallback;

import java.util.Arrays;
import java.util.List;

import app.WordUtil;
import app.res2.IdRes;
import app.res2.LayoutRes;
import app.res2.StringRes;

/** A three-column grid of my own media, paged from the backend (AlbumHelper, VideoListView). */
public abstract class MediaGridList<T> {
    public final Context context;
    public final ViewGroup parent;
    public View contentView;
    public CommonRefreshView refreshView;
    public MediaGridAdapter<T> adapter;

    protected MediaGridList(Context context, ViewGroup parent) {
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

    /** Requests page p of the items. */
    protected abstract void load(int p, HttpCallback callback);

    /** Sets up the grid with its cells bound by the binder and items parsed as the type. */
    protected void setUpGrid(MediaGridAdapter.Binder<T> binder, Class<T> type) {
        adapter = new MediaGridAdapter<>(context, binder);
        refreshView.setLayoutManager(new GridLayoutManager(context, 3));
        refreshView.setNoDataText(WordUtil.getString(StringRes.older2_no_media));
        refreshView.setDataHelper(new CommonRefreshView.DataHelper<T>() {
            @Override
            public RefreshAdapter<T> getAdapter() {
                return adapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                load(p, callback);
            }

            @Override
            public List<T> processData(String[] info) {
                return JSON.parseArray(Arrays.toString(info), type);
            }

            @Override
            public void onRefreshSuccess(List<T> list, int listCount) {
            }

            @Override
            public void onRefreshFailure() {
            }

            @Override
            public void onLoadMoreSuccess(List<T> loadItemList, int loadItemCount) {
            }

            @Override
            public void onLoadMoreFailure() {
            }
        });
    }
}
