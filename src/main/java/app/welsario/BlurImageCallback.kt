/*
 * Blurs a drawable that finished loading into the photo activity's background image view, acting
 * as an ImageLoader.BlurCallback. When loading fails, that view is left as it was.
 */
package app.welsario

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.galnovo.common.welsario.WelsaRioPhotoActivity
import jp.wasabeef.blurry.Blurry
import app.BitmapUtil
import app.config.IdRes
import image.ImageLoader

/**
 * 模糊背景回调。
 */
class BlurImageCallback(
    private val activity: WelsaRioPhotoActivity
) : ImageLoader.BlurCallback {
    override fun onLoadFailed() = Unit

    override fun onLoadSuccess(drawable: Drawable) {
        // Sampling 8 shrinks the bitmap eightfold before the radius-20 blur, and async keeps the
        // blur work off the calling thread.
        Blurry.with(activity.mContext)
            .radius(20)
            .sampling(8)
            .async()
            .from(BitmapUtil.toBitmap(drawable))
            .into(
                activity.findViewById<ImageView>(IdRes.burn_after_reading_photo_activity_blur_bg)
            )
    }
}
