package app.main;

import android.content.Context;
import android.view.ViewGroup;

import com.galnovo.common.bean.VideoBean;
import com.galnovo.common.http.HttpCallback;

import api.FeedApi;

/**
 * My published videos (MyVideoActivity): a three-column grid of covers with titles, paged from
 * Video.GetMyVideo. The host loads it once (firstLoadData) and releases it when it closes.
 */
public class VideoListView extends MediaGridList<VideoBean> {
    /** True until the host has loaded the list for the first time. */
    public boolean firstLoadData = true;

    public VideoListView(Context context, ViewGroup parent) {
        super(context, parent);
    }

    public void setupView() {
        setUpGrid(new MediaGridAdapter.Binder<VideoBean>() {
            @Override
            public String thumb(VideoBean item) {
                return item.getThumb();
            }

            @Override
            public String caption(VideoBean item) {
                return item.getTitle();
            }
        }, VideoBean.class);
    }

    @Override
    protected void load(int p, HttpCallback callback) {
        FeedApi.getMyVideos(p, callback);
    }

    /** Stops a load in flight from reaching the list. */
    public void release() {
        FeedApi.cancel("getMyVideo");
        if (refreshView != null) {
            refreshView.setDataHelper(null);
        }
    }
}
