/*
 * Scales and fades the image in each VipNewActivity pager page by how far the page's center sits
 * from the ViewPager's center. transformPage works that offset out from layout positions, not the
 * position argument, then routes to the left, right or invisible handler. Left and right pages
 * shrink alike down to minScale, and pages past one rate unit get minScale outright. Only a first
 * child that is an ImageView is changed.
 */
package app.callback

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.ViewPager
import app.DensityUtils
import com.galnovo.common.custom.edithviewpager.transformers.BasePageTransformer
import com.galnovo.main.activity.VipNewActivity
import kotlin.math.abs

class VipPageTransformer2(val activity: VipNewActivity) :
    BasePageTransformer() {
    /**
     * Smallest scale and alpha a page image takes, applied directly to out-of-range pages.
     */
    val minScale = 0.6f
    override fun transformPage(page: View, position: Float) {
        if (page.parent is ViewPager) {
            val parent = page.parent as ViewPager
            val remainSpace = parent.measuredWidth - parent.paddingLeft - parent.paddingRight
            val leftInParent =
                page.left - parent.scrollX - parent.paddingLeft //像于 ViewPager 左边的距离
            val centerXInViewPager = leftInParent + page.measuredWidth / 2 //子View中心像于ViewPager 左边的距离
            val offsetX = centerXInViewPager.toFloat() - remainSpace / 2.toFloat() //子View中心像于ViewPager中心的距离
            // offsetX is divided by twice the page width, e.g. width 400 and offsetX 200 give
            // 0.25.
            val offsetRate = offsetX / page.measuredWidth / 2f
            // The negated form also sends NaN, from a zero offset over a zero width, to the
            // invisible handler.
            if (offsetRate < -1f || !(offsetRate <= 1f)) {
                handleInvisiblePage(page, offsetRate)
            } else if (offsetRate <= 0f) {
                handleLeftPage(page, offsetRate)
            } else {
                handleRightPage(page, offsetRate)
            }
        }
    }

    //对显示在中间的页面的处理
    override fun handleLeftPage(view: View?, offsetRate: Float) {
        // For example, offsetRate 0.25 gives max(0.6, 0.75) = 0.75, while 0.5 is held at 0.6.
        val scaleFactor = minScale.coerceAtLeast(
            1 - abs(offsetRate)
        ) //子View的缩放比例
        if (view is ViewGroup) {
            val childView = view.getChildAt(0)
            if (childView is ImageView) {
                //图片设置缩放。
                childView.scaleX = scaleFactor
                childView.scaleY = scaleFactor
                childView.alpha = scaleFactor
                val distance = DensityUtils.dpToPx(activity, 76)
                // Shifts the image down by half its lost scale times the 76dp distance, e.g. scale
                // 0.75 moves it distance/8.
                childView.translationY = (1 - scaleFactor) * distance / 2 //图片缩放偏移修正。
            }
        }
    }

    //对显示在中间的页面的处理
    override fun handleRightPage(view: View?, offsetRate: Float) {
        // Same as the left handler; abs makes positive offsets shrink the same way negative ones
        // do.
        val scaleFactor = minScale.coerceAtLeast(
            1 - abs(offsetRate)
        ) //子View的缩放比例
        if (view is ViewGroup) {
            val childView = view.getChildAt(0)
            if (childView is ImageView) {
                //图片设置缩放。
                childView.scaleX = scaleFactor
                childView.scaleY = scaleFactor
                childView.alpha = scaleFactor
                val distance = DensityUtils.dpToPx(activity, 76)
                childView.translationY = (1 - scaleFactor) * distance / 2 //图片缩放偏移修正。
            }
        }
    }

    override fun handleInvisiblePage(view: View?, position: Float) {
        if (view is ViewGroup) {
            val childView = view.getChildAt(0)
            if (childView is ImageView) {
                childView.scaleX = minScale
                childView.scaleY = minScale
                childView.alpha = minScale
                val distance = DensityUtils.dpToPx(activity, 76)
                childView.translationY = (1 - minScale) * distance / 2 //图片缩放偏移修正。
            }
        }
    }
}
