package app.callback

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.ViewPager
import com.galnovo.common.custom.edithviewpager.transformers.BasePageTransformer
import com.galnovo.main.activity.VipDialogActivityV2
import app.DensityUtils
import kotlin.math.abs

/**
 * VIP特权Banner滑动效果
 */
class VipPageTransformer(val activity: VipDialogActivityV2) : BasePageTransformer() {
    /**
     * Smallest scale, and also the smallest alpha, for a page's image.
     */
    private val minScale = 0.6f

    /**
     * Ignores the position passed in and computes each page's offset from its actual layout.
     */
    override fun transformPage(view: View, position: Float) {
        val viewPager = view.parent as? ViewPager ?: return

        val vp = viewPager.measuredWidth - viewPager.paddingLeft - viewPager.paddingRight
        val current = view.left - viewPager.scrollX - viewPager.paddingLeft
        // Gives the page centre's distance from the pager centre, measured in page widths. For
        // example, with a 1000 px content width and 600 px pages, a centred page has current 200,
        // so (200+300-500)/600 = 0.
        val pos = (current + view.measuredWidth / 2 - vp / 2f) / view.measuredWidth

        // Halving means a page one page-width away gets offset 0.5, and only pages more than two
        // widths away are treated as invisible.
        val offset = pos / 2f

        if (offset < -1f) {
            handleInvisiblePage(view, offset)
        } else if (offset <= 0f) {
            handleLeftPage(view, offset)
        } else if (offset <= 1f) {
            handleRightPage(view, offset)
        } else {
            handleInvisiblePage(view, offset)
        }
    }

    override fun handleLeftPage(view: View?, position: Float) {
        // With offset -0.5, scale is max(0.6, 0.5) = 0.6; with offset 0, scale is 1.
        val scale = minScale.coerceAtLeast(1f - abs(position))

        if (view is ViewGroup) {
            val childView = view.getChildAt(0)
            if (childView is ImageView) {
                childView.scaleX = scale
                childView.scaleY = scale
                childView.alpha = scale

                val distance = DensityUtils.dp2px(activity, 76).toFloat()
                // Moves the shrunken image down by half the size lost against a 76 dp span; at
                // scale 0.6 that is 0.2 × 76 dp in pixels.
                childView.translationY = (1f - scale) * distance / 2
            }
        }
    }

    override fun handleRightPage(view: View?, position: Float) {
        // Because of abs, this does the same work as handleLeftPage, so pages on both sides shrink
        // symmetrically.
        val scale = minScale.coerceAtLeast(1f - abs(position))

        if (view is ViewGroup) {
            val childView = view.getChildAt(0)
            if (childView is ImageView) {
                childView.scaleX = scale
                childView.scaleY = scale
                childView.alpha = scale

                val distance = DensityUtils.dp2px(activity, 76).toFloat()
                childView.translationY = (1f - scale) * distance / 2
            }
        }
    }

    /**
     * Pins off-screen pages at the minimum scale, alpha and offset, so they match a page at either
     * edge of the visible range.
     */
    override fun handleInvisiblePage(view: View?, position: Float) {
        if (view is ViewGroup) {
            val childView = view.getChildAt(0)
            if (childView is ImageView) {
                childView.scaleX = minScale
                childView.scaleY = minScale
                childView.alpha = minScale

                val distance = DensityUtils.dp2px(activity, 76).toFloat()
                childView.translationY = (1 - minScale) * distance / 2
            }
        }
    }
}
