/*
 * Shows one wall item full screen from intent extras. Video items play their href in a
 * WallDetailVideoView with the thumb as cover, and photo items show the thumb in a
 * PhotoDetailView. The photo view's more action calls onMoreClick, which offers to replace the
 * item with an image or a video. It offers deletion only when the wall holds more than one image.
 * Both replace choices open a chooser activity with the current wall id, and delete asks for
 * confirmation first.
 */
package com.galnovo.main.activity;

import android.content.Intent;
import android.text.TextUtils;

import com.aliyun.player.source.UrlSource;
import com.galnovo.common.arch.AbsActivity;
import com.galnovo.common.utils.DialogUitl;
import com.galnovo.main.bean.WallBean;

import java.util.ArrayList;
import java.util.List;

import app.WordUtil;
import app.callback.DeleteWallDialogListener;
import app.main.CoverImageCallback;
import app.main.PhotoDetailView;
import app.main.WallDetailVideoView;
import app.res2.IdRes;
import app.res2.LayoutRes;
import app.res2.StringRes;
import image.ImageLoader;

@Deprecated
public class MyWallDetailActivity extends AbsActivity implements PhotoDetailView.OnMoreClickListener, WallDetailVideoView.WallDetailCallback {

    /**
     * Null when the intent has no "wallBean"; main then builds nothing and onMoreClick returns at
     * once.
     */
    public WallBean wall;
    /**
     * Defaults to 1 when the extra is absent; only a value above 1 adds the delete item, so 2
     * shows three choices and 1 shows two.
     */
    public int imageSize;

    @Override
    public void main() {
        Intent intent = getIntent();
        wall = intent.getParcelableExtra("wallBean");
        // Returning here leaves only the empty layout on screen.
        if (wall == null) {
            return;
        }
        imageSize = intent.getIntExtra("wallImageSize", 1);
        boolean isVideo = intent.getBooleanExtra("wallIsVideo", false);
        if (isVideo) {
            // Both detail views draw into the same container of the empty layout; the video view
            // gets the href as its source and the thumb for its cover.
            WallDetailVideoView videoView = new WallDetailVideoView(mContext, findViewById(IdRes.container), wall.getHref(), wall.getThumb());
            videoView.callback = this;
            videoView.show();
            videoView.init();
            // load the cover, then start playing the video
            if (!TextUtils.isEmpty(videoView.sourceTag)) {
                // Skipped when sourceTag is empty; CoverImageCallback receives the video view so
                // the loaded image can reach it.
                ImageLoader.load(videoView.mContext, videoView.sourceTag, new CoverImageCallback(videoView));
            }
            if (!TextUtils.isEmpty(videoView.sourceId)) {
                // An exception from setting the source, prepare or start is printed and swallowed,
                // so the view stays shown without playback.
                try {
                    UrlSource source = new UrlSource();
                    source.setUri(videoView.sourceId);
                    videoView.player.setDataSource(source);
                    videoView.player.prepare();
                    videoView.player.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            // Setting moreListener to this activity lets the photo view's more action reach
            // onMoreClick.
            PhotoDetailView detailView = new PhotoDetailView(mContext, findViewById(IdRes.container), wall.getThumb(), true);
            detailView.moreListener = this;
            detailView.show();
            detailView.init();
        }
    }

    @Override
    public int getLayoutId() {
        return LayoutRes.activity_empty;
    }

    @Override
    public void onMoreClick() {
        if (wall == null) {
            return;
        }
        List<Integer> list = new ArrayList<>();
        list.add(StringRes.wall_replace_img);
        list.add(StringRes.wall_replace_video);
        if (imageSize > 1) {
            list.add(StringRes.delete);
        }
        // Each item is a string resource id, and onItemClick compares its tag with these same ids
        // to tell which choice was picked.
        DialogUitl.showItemsDialog(mContext, list.toArray(new Integer[list.size()]), true, new DialogUitl.ItemClickListener() {
            @Override
            public void onItemClick(String text, int tag) {
                if (tag == StringRes.wall_replace_img) {
                    if (wall != null) {
                        Intent intent = new Intent(mContext, MyWallChooseImageActivity.class);
                        // Both choosers get wallAction 1 and the current wall id under
                        // "wallOldId"; the wall null check guards a click that arrives after wall
                        // was cleared.
                        intent.putExtra("wallAction", 1);
                        intent.putExtra("wallOldId", wall.getId());
                        mContext.startActivity(intent);
                    }
                } else if (tag == StringRes.wall_replace_video) {
                    if (wall != null) {
                        Intent intent = new Intent(mContext, MyWallChooseVideoActivity.class);
                        intent.putExtra("wallAction", 1);
                        intent.putExtra("wallOldId", wall.getId());
                        mContext.startActivity(intent);
                    }
                } else if (tag == StringRes.delete) {
                    // The confirm dialog's listener receives this activity, so the deletion step
                    // can reach wall and the activity.
                    DialogUitl.showConfirmDialog(mContext, WordUtil.getString(StringRes.wall_delete_tip), new DeleteWallDialogListener(MyWallDetailActivity.this));
                }
            }
        });
    }
}
