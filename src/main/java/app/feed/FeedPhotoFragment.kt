/*
 * Shows one feed photo full screen with pinch zoom. onAttach takes the host as a BackListener and
 * onDetach drops it. onViewCreated reads the path from the "ARGS_PATH" argument and loads it
 * through Glide as a full-size bitmap. It then shows that bitmap in the zoomable view and hides
 * the spinner. A single tap calls onBack on the host.
 */
package app.feed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar

import androidx.fragment.app.Fragment

import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.galnovo.matisse.internal.ui.widget.MyImageViewTouch

import it.sephiroth.android.library.imagezoom.ImageViewTouchBase

import touch.BackListener
import app.res2.IdRes
import app.res2.LayoutRes

class FeedPhotoFragment : Fragment() {
    /**
     * The host activity, set in onAttach; it is null after onDetach, so the tap handler checks it
     * first.
     */
    private var listener: BackListener? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val bundle = arguments
        if (bundle != null) {
            val pic = bundle.getString("ARGS_PATH")
            // With no arguments or no path nothing is loaded and the spinner stays visible.
            if (pic != null) {
                val progressBar = view.findViewById<ProgressBar>(IdRes.loading)
                val imageView = view.findViewById<MyImageViewTouch>(IdRes.imageView)
                imageView.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN)
                // Double tap stays off until the image has loaded; onResourceReady turns it on.
                imageView.setDoubleTapEnabled(false)
                imageView.setSingleTapListener {
                    if (listener != null) {
                        listener!!.onBack()
                    }
                }

                val builder = Glide.with(this)
                    .asBitmap()
                    .load(pic.replace("\\", ""))
                // SIZE_ORIGINAL asks Glide for the bitmap at the image's own size, not scaled to
                // the view.
                builder.into(object : SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
                        override fun onResourceReady(
                            resource: Bitmap,
                            transition: Transition<in Bitmap>?
                        ) {
                            // A second request shows the loaded bitmap, sized to its own width and
                            // height with no transformation, so the zoom view gets the picture
                            // unscaled.
                            Glide.with(this@FeedPhotoFragment)
                                .load(resource)
                                .apply(
                                    RequestOptions()
                                        .override(resource.width, resource.height)
                                        .priority(Priority.HIGH)
                                        .dontTransform()
                                )
                                .into(imageView)
                            progressBar.visibility = View.GONE
                            imageView.setDoubleTapEnabled(true)
                        }

                        // Clearing this target does nothing to the image view, which the separate
                        // request above fills.
                        override fun onLoadCleared(placeholder: Drawable?) {
                        }
                    })
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Any host that does not implement BackListener makes attach fail with a RuntimeException.
        listener = if (context is BackListener) {
            context
        } else {
            throw RuntimeException(context.toString() + " must implement OnFragmentInteractionListener")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(LayoutRes.fragment_feed_photo_item, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }


}
