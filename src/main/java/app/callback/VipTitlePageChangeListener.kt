/*
 * Keeps the title EdithViewPager in step with another pager by scrolling its inner ViewPager to
 * the same fractional page offset.
 */
package app.callback

import androidx.viewpager.widget.ViewPager
import app.res2.IdRes
import com.galnovo.common.custom.edithviewpager.EdithViewPager
import com.galnovo.main.activity.VipDialogActivityV2
import kotlin.jvm.internal.Ref

class VipTitlePageChangeListener(private val activity: VipDialogActivityV2, private val baseIndex: Ref.IntRef) : ViewPager.OnPageChangeListener {
    override fun onPageScrollStateChanged(state: Int) {}
    override fun onPageSelected(position: Int) {}
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        val viewPager: EdithViewPager = activity.findViewById(IdRes.vip_dialog_activity_v2_title_viewPager)
        val width = viewPager.measuredWidth
        // Example: width 1080, positionOffset 0.5, real position 2 gives scrollTo(540 + 2160) =
        // 2700. baseIndex is subtracted before getRealPosition maps the index.
        viewPager.viewPager.scrollTo((width * positionOffset + viewPager.getRealPosition(position - baseIndex.element) * width).toInt(), 0)
    }
}
