package app.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;

import com.alibaba.fastjson.JSON;
import com.galnovo.common.adapter.RefreshAdapter;
import com.galnovo.common.bean.VideoBean;
import com.galnovo.common.custom.CommonRefreshView;
import com.galnovo.common.http.HttpCallback;

import java.util.Arrays;
import java.util.List;

import api.FeedApi;
import app.WordUtil;
import app.res2.IdRes;
import app.res2.LayoutRes;
import app.res2.StringRes;

/**
 * My published videos (MyVideoActivity): a three-column grid of covers with titles, paged from
 * Video.GetMyVideo. The host loads it once (firstLoadData) and releases it when it closes.
 */
public class VideoListView {
    public final Context context;
    public final ViewGroup parent;
    public View contentView;
    public CommonRefreshView refreshView;
    public MediaGridAdapter<VideoBean> adapter;
    /** True until the host has loaded the list for the first time. */
    public boolean firstLoadData = true;

    public VideoListView(Context context, ViewGroup parent) {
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

    public void setupView() {
        adapter = new MediaGridAdapter<>(context, new MediaGridAdapter.Binder<VideoBean>() {
            @Override
            public String thumb(VideoBean item) {
                return item.getThumb();
            }

            @Override
            public String caption(VideoBean item) {
                return item.getTitle();
            }
        });
        refreshView.setLayoutManager(new GridLayoutManager(context, 3));
        refreshView.setNoDataText(WordUtil.getString(StringRes.older2_no_media));
        refreshView.setDataHelper(new CommonRefreshView.DataHelper<VideoBean>() {
            @Override
            public RefreshAdapter<VideoBean> getAdapter() {
                return adapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                FeedApi.getMyVideos(p, callback);
            }

            @Override
            public List<VideoBean> processData(String[] info) {
                return JSON.parseArray(Arrays.toString(info), VideoBean.class);
            }

            @Override
            public void onRefreshSuccess(List<VideoBean> list, int listCount) {
            }

            @Override
            public void onRefreshFailure() {
            }

            @Override
            public void onLoadMoreSuccess(List<VideoBean> loadItemList, int loadItemCount) {
            }

            @Override
            public void onLoadMoreFailure() {
            }
        });
    }

    /** Stops a load in flight from reaching the list. */
    public void release() {
        FeedApi.cancel("getMyVideo");
        if (refreshView != null) {
            refreshView.setDataHelper(null);
        }
    }
}
