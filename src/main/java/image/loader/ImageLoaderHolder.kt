package image.loader

import android.content.Context
import android.net.Uri
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.request.RequestOptions

/** The loader the photo previews use to show a picked picture at a given size. */
object ImageLoaderHolder {
    @JvmStatic
    val imageLoader: PreviewImageLoader = PreviewImageLoader()

    class PreviewImageLoader {
        /** Loads [uri] into [imageView] at resizeX x resizeY pixels (the picture's own size when known). */
        fun loadImage(context: Context?, resizeX: Int, resizeY: Int, imageView: ImageView, uri: Uri?) {
            if (context == null) {
                return
            }
            var options = RequestOptions().priority(Priority.HIGH).fitCenter()
            if (resizeX > 0 && resizeY > 0) {
                options = options.override(resizeX, resizeY)
            }
            Glide.with(context).load(uri).apply(options).into(imageView)
        }
    }
}
