package app.main;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.galnovo.common.bean.PhotoBean;
import com.galnovo.common.http.HttpCallback;
import com.galnovo.main.activity.PhotoDetailActivity;

import api.FeedApi;
import app.WordUtil;
import app.res2.StringRes;

/**
 * My published photos (MyPhotoActivity): a three-column grid paged from Photo.GetMyPhoto, private
 * ones marked with their price; a tap opens the photo in PhotoDetailActivity.
 */
public class AlbumHelper extends MediaGridList<PhotoBean> {

    public AlbumHelper(Context context, ViewGroup parent) {
        super(context, parent);
    }

    /** Sets up the grid; MyPhotoActivity loads it (refreshView.initData()) each time it shows. */
    public void init() {
        setUpGrid(new MediaGridAdapter.Binder<PhotoBean>() {
            @Override
            public String thumb(PhotoBean item) {
                return item.getThumb();
            }

            @Override
            public String caption(PhotoBean item) {
                return item.getIsprivate() == 1
                        ? WordUtil.getString(StringRes.older2_private) + " · " + item.getCoin() : "";
            }
        }, PhotoBean.class);
        adapter.cellClickListener = (photo, position, cell) -> {
            Intent intent = new Intent(context, PhotoDetailActivity.class);
            intent.putExtra(PhotoDetailActivity.EXTRA_PHOTO, JSON.toJSONString(photo));
            context.startActivity(intent);
        };
    }

    @Override
    protected void load(int p, HttpCallback callback) {
        FeedApi.getMyPhotos(p, callback);
    }
}
