/*
 * Keeps the VIP screen's title pager scrolled in step with page swipes; only onPageScrolled does
 * any work.
 */
package app.callback

import androidx.viewpager.widget.ViewPager
import com.galnovo.common.custom.edithviewpager.EdithViewPager
import com.galnovo.main.activity.VipNewActivity
import app.res2.R

class VipTitlePageListener(private val activity: VipNewActivity) : ViewPager.OnPageChangeListener {
    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        val viewHead: EdithViewPager = activity.findViewById(R.id.vip_title_viewPager)
        val weight = viewHead.measuredWidth
        val viewHead2: EdithViewPager = activity.findViewById(R.id.vip_title_viewPager)
        // Scroll x is (getRealPosition(position) + offset) × width. For example, width 300, real
        // position 2 and offset 0.5 give 750.
        viewHead2.viewPager.scrollTo((positionOffset * weight + weight * activity.findViewById<EdithViewPager>(
            R.id.vip_title_viewPager
        ).getRealPosition(position)).toInt(), 0)
    }

    override fun onPageSelected(position: Int) {
    }
}
