/*
 * Shows one photo from a URL, with an optional "more" button. It blurs the image through the image
 * loader and sizes the image view to the photo's aspect ratio. Release marks the view recycled so
 * a load that finishes late is ignored.
 */
package app.main;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.ScreenDimenUtil;
import app.res2.IdRes;
import app.res2.LayoutRes;

import image.ImageLoader;

import wb.BannerActivityHolder;

/**
 * desc：照片详情
 */
@Deprecated
public class PhotoDetailView extends BannerActivityHolder implements View.OnClickListener {
    public String url;
    public boolean moreEnabled;
    /**
     * Called when the more button is tapped; cleared on release.
     */
    public OnMoreClickListener moreListener;
    public ImageView image;
    public boolean recycled;

    public PhotoDetailView(Context context, ViewGroup root, String url, boolean more) {
        // The URL and flag go to the base holder in the order bindArguments reads them: args[0] is
        // the URL and args[1] is the flag.
        super(context, root, url, Boolean.valueOf(more));
    }

    @Override
    public void release() {
        // Late image callbacks check this flag and drop their result.
        recycled = true;
        moreListener = null;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == IdRes.btn_more) {
            if (moreListener != null) {
                moreListener.onMoreClick();
            }
        }
    }

    @Override
    public int getLayoutId() {
        return LayoutRes.view_photo_detail;
    }

    @Override
    public void bindArguments(Object... args) {
        url = (String) args[0];
        // Unboxing a null flag here would throw.
        moreEnabled = (boolean) args[1];
    }

    @Override
    public void initViews() {
        // With an empty URL no views are looked up and no image is loaded.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        image = (ImageView) findView(IdRes.img);
        View btnMore = findView(IdRes.btn_more);
        if (moreEnabled) {
            btnMore.setOnClickListener(this);
        } else {
            // INVISIBLE keeps the button's space in the layout while hiding it.
            btnMore.setVisibility(View.INVISIBLE);
        }
        ImageLoader.load(mContext, url,
                new ImageLoader.BlurCallback() {

                    @Override
                    public void onLoadFailed() {
                        // Do nothing
                    }

                    @Override
                    public void onLoadSuccess(Drawable dr) {
                        // Skips the result after release, before the image view exists, or when no
                        // drawable came back.
                        if (recycled || image == null || dr == null) {
                            return;
                        }
                        float drawableWidth = dr.getIntrinsicWidth();
                        float drawableHeight = dr.getIntrinsicHeight();
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) image.getLayoutParams();

                        int h;
                        // Wider than 9:16: fit the height to the screen width, otherwise fill the parent
                        if (drawableWidth / drawableHeight > 0.5625f) {
                            // A 1080x1080 photo has ratio 1, so on a 1080-wide screen h =
                            // 1080/1080*1080 = 1080. A 720x1280 photo has ratio exactly 0.5625,
                            // which is not greater, so it gets MATCH_PARENT.
                            h = (int) (ScreenDimenUtil.getInstance().getScreenWidth() / drawableWidth * drawableHeight);
                        } else {
                            h = FrameLayout.LayoutParams.MATCH_PARENT;
                        }
                        // The layout is requested again only when the height actually changes.
                        if (h != layoutParams.height) {
                            layoutParams.height = h;
                            layoutParams.gravity = Gravity.CENTER;
                            image.requestLayout();
                        }
                        image.setImageDrawable(dr);
                    }
                });
    }

    public interface OnMoreClickListener {
        void onMoreClick();
    }
}
