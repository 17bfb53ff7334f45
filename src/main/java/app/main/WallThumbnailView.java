/*
 * Holds the wall cover image for a user's home page. init marks the holder shown and finds the
 * image view. Implementing WallVideoCallback lets it serve as a WallVideoView's callback, which
 * WallRenderingStartListener casts back to reach the thumbnail.
 */
package app.main;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import wb.BannerActivityHolder;
import app.res2.IdRes;
import app.res2.LayoutRes;

public class WallThumbnailView extends BannerActivityHolder implements WallVideoView.WallVideoCallback {
    /**
     * Hidden by WallRenderingStartListener; WallThumbnailLoadCallback sets its image and size only
     * while it is visible.
     */
    public ImageView thumbnail;
    public boolean shown;
    public WallVideoView videoView;

    public WallThumbnailView(Context context, ViewGroup viewStub) {
        super(context, viewStub);
    }

    @Override
    public int getLayoutId() {
        return LayoutRes.view_user_home_wall;
    }

    @Override
    public void init() {
        shown = true;
        thumbnail = (ImageView) findViewById(IdRes.img);

    }
}
