/*
 * Shows one image, taken from a path argument, in a zoomable view fitted to the screen, and a
 * single tap asks the host to go back. The host context must implement BackListener, or attaching
 * throws; the listener is cleared on detach. Without the path argument the layout shows no image.
 */
package app.feed

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.res2.IdRes
import app.res2.LayoutRes
import touch.BackListener
import image.loader.ImageLoaderHolder
import it.sephiroth.android.library.imagezoom.ImageViewTouch
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase
import util.ImageSizeHelper

class PhotoPreviewFragment : Fragment() {
    private var listener: BackListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is BackListener) {
            listener = context
        } else {
            throw RuntimeException(context.toString() + " must implement OnFragmentInteractionListener")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(LayoutRes.fragment_feed_preview_photo_item, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.let { args ->
            args.getString("ARGS_PATH")?.let {
                val imageView: ImageViewTouch = view.findViewById(IdRes.image_view)
                imageView.displayType = ImageViewTouchBase.DisplayType.FIT_TO_SCREEN
                // Because of the safe call, a tap after detach does nothing.
                imageView.setSingleTapListener { listener?.onBack() }
                // The path is parsed into a Uri twice: once here for sizing, and once for the
                // load. The computed x and y become the width and height passed to the loader.
                val imageSize = ImageSizeHelper.getImageSize(Uri.parse(it), activity)
                val imageLoader = ImageLoaderHolder.imageLoader
                imageLoader.loadImage(
                    context,
                    imageSize.x,
                    imageSize.y,
                    imageView,
                    Uri.parse(it)
                )
            }
        }
    }
}
