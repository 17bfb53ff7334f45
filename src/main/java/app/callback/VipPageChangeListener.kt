package app.callback

import android.widget.RadioGroup
import androidx.viewpager.widget.ViewPager
import com.galnovo.main.R
import com.galnovo.main.activity.VipDialogActivity

/**
 * Keeps the privilege pager's indicator in step: the shown page checks its radio button (ids from
 * 10000, one per privilege; the pager may loop, so the position is taken modulo their count).
 */
class VipPageChangeListener(private val activity: VipDialogActivity, private val size: Int) :
    ViewPager.OnPageChangeListener {
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    override fun onPageSelected(position: Int) {
        if (size <= 0) return
        activity.findViewById<RadioGroup>(R.id.radioGroup)?.check(10000 + position % size)
    }

    override fun onPageScrollStateChanged(state: Int) {}
}
