/*
 * When the image loader delivers a drawable, it is converted to a bitmap and blurred
 * asynchronously by Blurry (radius 20, downsampled by 8) into the activity's blur background view.
 * A failed load leaves that view unchanged.
 */
package app.welsario

import android.graphics.drawable.Drawable
import android.widget.ImageView
import app.BitmapUtil
import app.config.IdRes
import com.galnovo.common.welsario.WelsaRioVideoActivity
import jp.wasabeef.blurry.Blurry
import image.ImageLoader

class BlurBackgroundCallback constructor(private val activity: WelsaRioVideoActivity) : ImageLoader.BlurCallback {
    override fun onLoadFailed() {}

    override fun onLoadSuccess(drawable: Drawable) {
        // 毛玻璃效果
        Blurry.with(activity.mContext)
            .radius(20)
            .sampling(8)
            .async()
            .from(BitmapUtil.toBitmap(drawable))
            .into(activity.findViewById<ImageView>(IdRes.burn_after_reading_video_activity_blur_bg))
    }
}
